/*
 * Shows the location-check alert dialogs on the given activity, but only while isAlive() reports
 * it alive, since every show method goes through runOnActivity. Each show method takes a new
 * AlertDialog from the dialog getter and configures it. Most paths end by finishing the activity,
 * whether the user acknowledges or cancels. The activate-location dialog instead hands control to
 * the listener when the user answers yes. The unable-to-check path records a tracking event before
 * its dialog appears.
 */
package com.velbelor.unibetkit.location

import android.app.Activity
import android.content.DialogInterface
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_NEUTRAL
import android.content.DialogInterface.BUTTON_POSITIVE
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.common.GoogleApiAvailability
import com.lorveren.kindredkit.util.extensions.isAlive
import com.lorveren.kindredkit_tracking.appcenter.AppCenterTracker
import com.lorveren.kindredkit_tracking.appcenter.TrackingEvent
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.util.GeneralUtils

/**
 * Helper for location-related alert dialogs.
 */
internal class LocationDialogHelper(
    val activity: Activity,
    private val centerTracker: AppCenterTracker,
    val listener: DialogListener
) {

    /**
     * Implemented by the host and called only from the positive button of the activate-location
     * dialog, after that dialog has been dismissed.
     */
    interface DialogListener {
        fun performStartActivityForResult()
    }

    /**
     * A new dialog for each show method: a dialog that was shown once keeps the buttons it was
     * created with.
     */
    val dialog: AlertDialog get() = AlertDialog.Builder(activity).create()

    /**
     * "No" calls cancel(), which runs the cancel listener set below and finishes the activity, the
     * same as a back press would.
     */
    fun showActivateLocationModeDialog() = runOnActivity { activity ->
        val clickListener = DialogInterface.OnClickListener { dialog, button ->
            when (button) {
                BUTTON_POSITIVE -> {
                    if (activity.isAlive()) {
                        dialog.dismiss()
                        listener.performStartActivityForResult()
                    }
                }
                BUTTON_NEGATIVE -> {
                    if (activity.isAlive()) dialog.cancel()
                }
            }
        }

        // Every read of dialog builds a new instance, so apply keeps all the setters and show() on
        // the one dialog.
        dialog.apply {
            setButton(BUTTON_POSITIVE, activity.getString(R.string.alert_btn_yes), clickListener)
            setButton(BUTTON_NEGATIVE, activity.getString(R.string.alert_btn_no), clickListener)
            setMessage(activity.getString(R.string.locationCheck_activate_location_mode))
            setOnCancelListener { activity.finish() }
            show()
        }
    }

    fun showUpdateLocationModeDialog() = runOnActivity { activity ->
        val result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)

        // Request code 0. getErrorDialog can return null when the result has no dialog, and the ?.
        // then shows nothing and leaves the activity running.
        GoogleApiAvailability.getInstance().getErrorDialog(
            activity, result,
            0
        )?.apply {
            setOnCancelListener { activity.finish() }
            show()
        }
    }

    fun showBadLocationDialog() = runOnActivity { activity ->
        dialog.apply {
            setButton(
                BUTTON_NEUTRAL,
                activity.getString(R.string.alert_btn_ok),
                DialogInterface.OnClickListener { dialog, _ ->
                    if (activity.isAlive()) {
                        dialog.dismiss()
                        activity.finish()
                    }
                })

            setMessage(activity.getString(R.string.locationCheck_not_allowed))
            // With cancelling blocked, the OK button, which finishes the activity, is the only way
            // out.
            setCancelable(false)
            show()
        }
    }

    /**
     * Sends an empty country code, since no location was resolved on this path.
     */
    fun showUnableCheckLocationDialog() = runOnActivity { activity ->
        centerTracker.trackEvent(
            TrackingEvent.UNABLE_TO_CHECK.identifier,
            countryCode = "",
            userType = GeneralUtils.userType()
        )
        dialog.apply {
            setButton(
                BUTTON_NEUTRAL,
                activity.getString(R.string.alert_btn_ok),
                DialogInterface.OnClickListener { dialog, _ ->
                    if (activity.isAlive()) {
                        dialog.dismiss()
                        activity.finish()
                    }
                })

            setMessage(activity.getString(R.string.locationCheck_not_available))
            // Unlike the bad-location dialog, this one stays cancelable, and cancelling it also
            // finishes the activity.
            setOnCancelListener { activity.finish() }
            show()
        }
    }

    private fun runOnActivity(block: (Activity) -> Unit) {
        // When the activity is not alive, no dialog is created and no event is tracked.
        if (activity.isAlive()) block(activity)
    }
}
