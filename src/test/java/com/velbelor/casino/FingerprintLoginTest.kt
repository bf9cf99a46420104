/*
 * Follows a fingerprint login from setup to use. After a password login the app offers to turn
 * fingerprint on, and the test accepts. The test then logs out, opens the login again and has the
 * shadow fingerprint manager report a match. Hardware and one enrolled fingerprint are faked
 * before the app starts, and captcha is off in the served config so the password login needs only
 * the dialog.
 */
package com.velbelor.casino

import android.hardware.fingerprint.FingerprintManager
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.view.activity.BaseActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FingerprintLoginTest : AppTest() {
    /**
     * Null when the current activity has no login dialog; throws if it is not a FragmentActivity.
     */
    private fun login() = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("AuthLoginDialogFragment") as DialogFragment?

    private fun openLogin() {
        (activity as BaseActivity).popupLogin()
        runUntil { login()?.view != null }
    }

    @Test
    fun fingerprintEnabledAfterAPasswordLoginLogsInNextTime() {
        val fingerprints = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))
        fingerprints.setIsHardwareDetected(true)
        fingerprints.setDefaultFingerprints(1)
        startBackend(dataWith("cloudconfig/VelbelorCasino.json" to """{"featureCaptchaEnabled": false}"""))
        launch { activity is LobbyActivity }
        logIn("se_anna", "Spela2024!")
        runUntil { alert() is AlertDialog && texts((alert() as AlertDialog).window!!.decorView).contains(app.getString(R.string.fingerprint_setup_ok)) }
        // The button's position is not assumed: the single button with the setup-ok label is
        // clicked.
        listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL).map { (alert() as AlertDialog).getButton(it) }
            .single { it.text == app.getString(R.string.fingerprint_setup_ok) }.performClick()
        runUntil { login() == null }
        (activity as BaseActivity).logout()
        // Logout is done once the globals report no authenticated user.
        runUntil { !GlobalVariables.isAuthenticated() }
        openLogin()
        // Advances the clock a second so delayed steps of the opening dialog run before the wait
        // for its nested fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        runUntil { login()!!.childFragmentManager.findFragmentByTag("authentication_dialog_fragment_tag")?.isResumed == true }
        // The match is reported only after the nested authentication fragment is resumed; login is
        // done when the globals report it.
        fingerprints.authenticationSucceeds()
        runUntil { GlobalVariables.isAuthenticated() }
    }
}
