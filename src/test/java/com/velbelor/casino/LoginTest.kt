/*
 * Robolectric tests of password login, its error message, forgot password, and the ways a session
 * ends, all driven through the lobby. start launches the backend, optionally with replaced data
 * files, and waits for the lobby. After that, logIn and the backend's socket pushes act on the
 * running app. flowState reads the lobby's CasinoAuthViewModel, and the tests take the LOGIN
 * flow's last state to mean the flow has finished.
 */
package com.velbelor.casino

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.velbelor.backend.BackendServer
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import com.velbelor.casino.views.lobby.viewmodel.AuthFlowType
import com.velbelor.casino.views.lobby.viewmodel.CasinoAuthViewModel
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.cachemanager.authentication.AuthManager
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.view.activity.BaseActivity
import com.velbelor.unibetkit.view.dialogfragment.reviewNeeded.ReviewNeededDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {
    private fun loginView() = fragment("AuthLoginDialogFragment")?.view
    /**
     * The !! assumes a launched lobby always holds this view model.
     */
    private fun flowState() = (activity as LobbyActivity).getViewModel<CasinoAuthViewModel>(CasinoAuthViewModel::class.java)!!.state

    private fun start(vararg files: Pair<String, String>) {
        startBackend(if (files.isEmpty()) null else dataWith(*files))
        launch { activity is LobbyActivity }
    }

    @Test
    fun passwordLoginReloadsTheLobbyWithTheBalanceThenTheFlowRunsToItsEnd() {
        start()
        logIn("uk_oliver", "Lobby2024!")
        // A UK login with default data is expected to stop at the review dialog.
        runUntil { fragment(ReviewNeededDialogFragment.TAG)?.view != null }
        assertEquals("UK", GlobalVariables.JURISDICTION)
        assertEquals("uk_oliver", AuthManager.getInstance().readUsername())
        // The lobby must reload to show the logged-in balance before the review is dismissed.
        runUntil { texts(activity.window.decorView).contains("£250.00") }
        // Backing out of the review dialog lets the flow move past that step to its last state.
        fragment(ReviewNeededDialogFragment.TAG)!!.dialog!!.onBackPressed()
        runUntil { flowState() == AuthFlowType.LOGIN.stateList.last() }
    }

    @Test
    fun legacyLoginWithTheCaptchaFeatureOffSkipsTheReviewOutsideTheUk() {
        // With the captcha feature off, a Swedish login must reach the end of the flow without any
        // review dialog.
        start("cloudconfig/VelbelorCasino.json" to """{"featureCaptchaEnabled": false}""")
        logIn("se_anna", "Spela2024!")
        runUntil { GlobalVariables.isAuthenticated() && flowState() == AuthFlowType.LOGIN.stateList.last() }
        assertEquals("SE", GlobalVariables.JURISDICTION)
        assertEquals(null, fragment(ReviewNeededDialogFragment.TAG))
    }

    @Test
    fun wrongPasswordShowsTheMappedError() {
        start()
        logIn("uk_oliver", "nope")
        runUntil { loginView()!!.findViewById<View>(R.id.view_login_warning).isShown }
        // The backend's wrong-password answer must appear as the mapped invalid username or
        // password string.
        assertTrue(texts(loginView()!!).contains(app.getString(R.string.login_error_invalid_username_password)))
        assertFalse(GlobalVariables.isAuthenticated())
    }

    /** Sends the forgot-password dialog of a new lobby for [name]; returns the dialog's view. */
    private fun forgotPassword(name: String): View {
        // Every call starts its own backend and lobby, so each forgot-password test begins logged
        // out.
        start()
        (activity as BaseActivity).popupLogin()
        runUntil { loginView() != null }
        loginView()!!.findViewById<View>(R.id.view_login_forgot_password).performClick()
        runUntil { fragment("AuthForgetPWDialogFragment")?.view != null }
        val v = fragment("AuthForgetPWDialogFragment")!!.requireView()
        v.findViewById<EditText>(R.id.view_get_password_username).setText(name)
        v.findViewById<View>(R.id.view_get_password_send_group).performClick()
        return v
    }

    @Test
    fun forgotPasswordSendsAndShowsSuccess() {
        // A username as input should end on the success view with its back-to-login button.
        val v = forgotPassword("uk_oliver")
        runUntil { v.findViewById<View>(R.id.view_get_password_back_to_login).isShown }
    }

    @Test
    fun forgotPasswordByEmailShowsCheckYourEmail() {
        // An email address as input should show the check-your-email text instead.
        val v = forgotPassword("oliver.hughes@mail.example")
        runUntil { texts(v).contains("Check your email") }
    }

    @Test
    fun logoutReturnsTheLobbyToLoggedOut() {
        start("cloudconfig/VelbelorCasino.json" to """{"featureCaptchaEnabled": false}""")
        logIn("se_anna", "Spela2024!")
        runUntil { GlobalVariables.isAuthenticated() && fragment("AuthLoginDialogFragment") == null }
        (activity as BaseActivity).logout()
        // Logout counts as complete when the session flag is off and the lobby no longer shows
        // "Cash".
        runUntil { !GlobalVariables.isAuthenticated() && !texts(activity.window.decorView).contains("Cash") }
    }

    @Test
    fun xnsLogoutEventLogsOut() {
        start("cloudconfig/VelbelorCasino.json" to """{"featureCaptchaEnabled": false}""")
        logIn("se_anna", "Spela2024!")
        // Waits until the app holds a socket to the backend; a push sent earlier would reach no
        // listener.
        runUntil { backend!!.openSockets("se_anna") > 0 }
        backend!!.pushLogout("se_anna")
        runUntil { !GlobalVariables.isAuthenticated() }
    }

    @Test
    fun xnsSmsDoneWhileTheLobbyIsStoppedClosesTheVerificationDialog() {
        start("cloudconfig/VelbelorCasino.json" to """{"featureCaptchaEnabled": false}""")
        logIn("se_anna", "Spela2024!")
        runUntil { backend!!.openSockets("se_anna") > 0 }
        backend!!.pushEvent("se_anna", BackendServer.SMS_VERIFICATION_REQUIRED)
        runUntil { fragment("XNSVerificationDialogFragment") != null }
        // State is saved and the lobby stopped before the done event, so the dialog must close
        // while the activity is stopped.
        lifecycle().pause().saveInstanceState(Bundle()).stop()
        backend!!.pushEvent("se_anna", BackendServer.SMS_VERIFICATION_DONE)
        runUntil(follow = false) { fragment("XNSVerificationDialogFragment") == null }
    }
}
