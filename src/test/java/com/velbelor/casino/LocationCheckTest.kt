/*
 * Robolectric tests of the location check that a screen runs each time it resumes. device sets the
 * SIM country, the location permission and both location providers through shadows. openScreen
 * then opens a LocationCheckedScreen over the lobby, and the tests assert which dialog appears, if
 * any. device must run before openScreen, because the check reads that state when the screen
 * resumes. The Play services test reaches into the checker's private fields locationChecker,
 * geoCoder and locationListener by reflection to supply the address and the fix, so renaming those
 * fields breaks it.
 */
package com.velbelor.casino

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Binder
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.location.LocationListener
import com.lorveren.kindredkit.util.location.LocationCheckerCache
import com.microsoft.appcenter.AppCenter
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.view.activity.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import java.util.Locale

/** A caller's part, as the kit's screens do it: the location is checked each time the screen shows. */
class LocationCheckedScreen : BaseActivity() {
    /**
     * Checking after super.onResume makes every return to the screen, including one from the
     * location settings, run the check again.
     */
    override fun onResume() {
        super.onResume()
        activityLocationHelper.checkLocation()
    }
}

/** A device with Play services: they answer as present. */
@Implements(GoogleApiAvailabilityLight::class)
class PlayServicesPresentShadow {
    /**
     * Returning SUCCESS for any minimum version sends the checker down its Play services path
     * instead of the unable-to-check path that the last test exercises.
     */
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context, minApkVersion: Int) = ConnectionResult.SUCCESS
}

/** The cdn build's check on a screen opened after the app's start; the device's location from Robolectric's shadows. */
@RunWith(RobolectricTestRunner::class)
class LocationCheckTest : AppTest() {
    /**
     * A null simCountry reports the SIM as absent with an empty network country. GPS and network
     * always follow locationOn together. Permission is only ever granted here, never revoked, so
     * permitted = false depends on the app starting without it.
     */
    private fun device(simCountry: String?, locationOn: Boolean, permitted: Boolean = true) {
        if (permitted) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val telephony = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        telephony.setSimState(if (simCountry == null) TelephonyManager.SIM_STATE_ABSENT else TelephonyManager.SIM_STATE_READY)
        telephony.setNetworkCountryIso(simCountry.orEmpty())
        val location = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn)
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, locationOn)
    }

    /**
     * The backend is started and the lobby awaited first, so the check runs on a screen opened
     * after the app's start, not on the launch screen.
     */
    private fun openScreen() {
        startBackend()
        launch { activity is LobbyActivity }
        // From here activity is the checked screen, so alert, shadowOf(activity) and isFinishing
        // in the tests act on it.
        activity = open(Intent(app, LocationCheckedScreen::class.java))
        run(200)
    }

    /**
     * Yields true only when an AlertDialog is showing and its view tree contains the resource's
     * text. With no dialog it yields false instead of throwing.
     */
    private fun shown(message: Int) = (alert() as AlertDialog?)?.let { texts(it.window!!.decorView).contains(app.getString(message)) } == true

    /**
     * Takes a DialogInterface button constant such as BUTTON_NEUTRAL; the short run afterwards
     * lets the click's effects happen before the next assertion.
     */
    private fun press(button: Int) {
        (alert() as AlertDialog).getButton(button).performClick()
        run(50)
    }

    @Test
    fun onceLocationIsPermittedAnAllowedSimCountryShowsNothingAndTheScreenStays() {
        device("se", locationOn = false, permitted = false)
        openScreen()
        // Because permission was withheld, the screen's first act is to ask for fine location. The
        // grant and the result call below replay a user accepting.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0])
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // A zero-filled IntArray means PERMISSION_GRANTED for every requested permission.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        // Both providers are off, so the cached code can only come from the SIM's "se", which is
        // read back upper-cased.
        assertEquals("SE", LocationCheckerCache().countryCode)
        assertNull(alert())
        assertFalse(activity.isFinishing)
    }

    @Test
    @Config(shadows = [PlayServicesPresentShadow::class])
    fun aFixInACountryNotAllowedShowsTheDialogWhoseOkClosesTheScreen() {
        device("fr", locationOn = true)
        // Play services bind but have no fix yet; the test gives the fix they would deliver.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName("com.google.android.gms", "location"), Binder())
        openScreen()
        // The checker comes from the screen's private field; the geocoder and the listener are
        // then read from the checker.
        val checker = ReflectionHelpers.getField<Any>(activity, "locationChecker")
        val address = Address(Locale.ROOT).apply { countryCode = "FR"; latitude = 48.8; longitude = 2.3 }
        // The shadowed geocoder answers every lookup with the FR address, a country this test
        // expects to be refused.
        shadowOf(ReflectionHelpers.getField<Geocoder>(checker, "geoCoder")).setFromLocation(listOf(address))
        // Calling the listener directly delivers the fix as the location client would.
        ReflectionHelpers.getField<LocationListener>(checker, "locationListener")
            .onLocationChanged(Location("fused").apply { latitude = 48.8; longitude = 2.3 })
        run(50)
        assertEquals(true, shown(R.string.locationCheck_not_allowed))
        // The neutral button is the dialog's OK; pressing it finishes the screen.
        press(DialogInterface.BUTTON_NEUTRAL)
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun locationOffAsksToOpenTheLocationSettingsAndALaterDialogShowsItsOwnButtons() {
        device(null, locationOn = false)
        openScreen()
        // With no SIM and both providers off, the check asks for location mode to be turned on.
        assertEquals(true, shown(R.string.locationCheck_activate_location_mode))
        press(DialogInterface.BUTTON_POSITIVE)
        // The positive button opens the location source settings for a result.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivityForResult.intent.action)
        // Back from the settings with location on, where the check can't be made: that dialog has its own OK.
        device(null, locationOn = true)
        // A pause followed by a resume reruns the check from onResume, as a return from the
        // settings would.
        lifecycle().pause().resume()
        runUntil(follow = false) { shown(R.string.locationCheck_not_available) }
        val dialog = alert() as AlertDialog
        // The not-available dialog must show only its neutral OK and must not carry over the
        // earlier dialog's positive button.
        assertEquals(android.view.View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).visibility)
        assertEquals(android.view.View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).visibility)
    }

    @Test
    fun withoutPlayServicesTheCheckIsUnableTracksItAndOkClosesTheScreen() {
        restartApplicationWithFreshAppCenter()
        device(null, locationOn = true)
        openScreen()
        // Polls until both the dialog is shown and the UnableToCheck event is in AppCenter's
        // stored logs.
        runUntil { shown(R.string.locationCheck_not_available) && "location:UnableToCheck:CDN" in appCenterLogs() }
        press(DialogInterface.BUTTON_NEUTRAL)
        assertEquals(true, activity.isFinishing)
    }

    /** The logs AppCenter has stored for sending. */
    private fun appCenterLogs(): String = runCatching {
        // Reads the log column of every row in AppCenter's persistence database and joins the rows
        // with ", ". Any failure, such as a database not yet created, gives an empty string, so
        // the polling above simply keeps waiting.
        SQLiteDatabase.openDatabase(app.getDatabasePath("com.microsoft.appcenter.persistence").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT log FROM logs", null).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.joinToString() }
        }
    }.getOrDefault("")
}
