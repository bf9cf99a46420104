/*
 * Registers itself as LocationChecker's result listener before each start and handles both
 * outcomes. Success tracks PERMITTED with the country code and hands the code to the activity.
 * Every error stops the checker, tracks some statuses and shows the matching LocationDialogHelper
 * dialog. The permitted countries are read from the product's cloud config at each check.
 */
package com.velbelor.unibetkit.view.activity.helper

import com.lorveren.kindredkit.permission.IPermissionsModule
import com.lorveren.kindredkit.util.extensions.isAlive
import com.lorveren.kindredkit.util.location.LocationChecker
import com.lorveren.kindredkit_tracking.appcenter.AppCenterTracker
import com.lorveren.kindredkit_tracking.appcenter.TrackingEvent
import com.velbelor.unibetkit.app.VelbelorApplication
import com.velbelor.unibetkit.location.LocationDialogHelper
import com.velbelor.unibetkit.util.GeneralUtils
import com.velbelor.unibetkit.view.activity.BaseActivity

/**
 * Checks that the customer is in one of the product's permitted countries. Without the location
 * permission it asks for it first (request code [REQUEST_CODE_LOCATION], answered in
 * BaseActivity.onRequestPermissionsResult, which checks again).
 */
class ActivityLocationHelper internal constructor(
    private val activity: BaseActivity,
    private val locationChecker: LocationChecker,
    private val locationDialogHelper: LocationDialogHelper,
    private val permissionsModule: IPermissionsModule,
    private val appCenterTracker: AppCenterTracker
) : LocationChecker.OnResultListener {

    companion object {
        /**
         * Differs from BaseSplashActivity's storage request code 1, so both answers can share
         * onRequestPermissionsResult.
         */
        const val REQUEST_CODE_LOCATION = 2
    }

    fun checkLocation() {
        if (!activity.isAlive()) {
            return
        }
        if (!permissionsModule.isLocationGranted()) {
            // The check stops here and starts again only when the permission answer comes back.
            permissionsModule.requestLocationPermissions(REQUEST_CODE_LOCATION)
            return
        }
        locationChecker.countryCodes = VelbelorApplication.getVelbelorApplication(activity).velbelorProduct.cloudConfig.permittedCountryCodes
        locationChecker.resultListener = this
        locationChecker.startLocationChecker(GeneralUtils.isGPFlavor())
    }

    /**
     * Events without a country are sent with "".
     */
    private fun track(event: TrackingEvent, countryCode: String = "") =
        appCenterTracker.trackEvent(event.identifier, countryCode, GeneralUtils.userType())

    override fun onComplete(countryCode: String) {
        // Tracked even when the activity is gone; only the hand-off needs a live activity.
        track(TrackingEvent.PERMITTED, countryCode)
        if (activity.isAlive()) {
            activity.onLocationCheckFinished(countryCode)
        }
    }

    override fun onError(error: LocationChecker.Status) {
        // Stopped on every error, before any dialog is shown.
        locationChecker.stopLocationChecker()
        // Statuses not listed fall through to the generic unable-to-check dialog, without
        // tracking.
        when (error) {
            LocationChecker.Status.INVALID_COUNTRY -> {
                track(TrackingEvent.DENIED)
                locationDialogHelper.showBadLocationDialog()
            }
            LocationChecker.Status.LOCATION_SERVICE_DISABLED -> locationDialogHelper.showActivateLocationModeDialog()
            LocationChecker.Status.SERVICE_VERSION_UPDATE_REQUIRED -> locationDialogHelper.showUpdateLocationModeDialog()
            LocationChecker.Status.NO_INTERNET -> {
                track(TrackingEvent.NO_INTERNET)
                // OK runs checkLocation again, permission step included.
                if (activity.isAlive()) activity.showNoInternetAlert { _, _ -> checkLocation() }
            }
            LocationChecker.Status.INVALID_LAT_LNG -> {
                track(TrackingEvent.GEOCODE_FAILED)
                locationDialogHelper.showUnableCheckLocationDialog()
            }
            else -> locationDialogHelper.showUnableCheckLocationDialog()
        }
    }
}
