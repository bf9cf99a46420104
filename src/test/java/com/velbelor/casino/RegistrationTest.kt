/*
 * Takes a new customer from the lobby's registration popup through the country picker to the
 * registration web page, then back to the lobby with a result and on into the login and its
 * follow-up steps. registrationPage builds the registration activity from the intent that the
 * lobby started and makes it the current activity, so the shared helpers follow it. It also
 * returns that intent, because the lobby's result has to be delivered against it. Robolectric's
 * WebView loads nothing, so the page's form is posted directly over HTTP and the page change is
 * signalled through the view's WebViewClient. The other tests cover recreation of the registration
 * screen and the SMS, 18+ and deposit-limit steps pushed after a login.
 */
package com.velbelor.casino

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.velbelor.backend.BackendServer
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import com.velbelor.casino.views.lobby.viewmodel.AuthState
import com.velbelor.casino.views.lobby.viewmodel.CasinoAuthViewModel
import com.velbelor.unibetkit.view.dialogfragment.EighteenPlusDialogFragment
import com.velbelor.unibetkit.view.dialogfragment.deposit.view.DepositLimitReminderActivity
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.view.activity.BaseActivity
import com.velbelor.unibetkit.view.registration.VelbelorRegistrationActivity
import com.velbelor.unibetkit.view.registration.VelbelorRegistrationWebFragment
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RegistrationTest : AppTest() {

    /**
     * Depth-first search that tests the view itself before its children and returns the first
     * instance of type, or null when the tree holds none.
     */
    private fun find(v: View, type: Class<*>): View? = if (type.isInstance(v)) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    /** From the lobby to the registration page of the chosen country; returns the lobby and the registration's intent. */
    private fun registrationPage(): Pair<LobbyActivity, android.content.Intent> {
        startBackend()
        launch { activity is LobbyActivity }
        val lobby = activity as LobbyActivity
        (activity as BaseActivity).popupRegistration()
        // Robolectric records the intent that was passed to startActivity instead of starting the
        // activity, so the test takes it from there.
        val started = shadowOf(app).nextStartedActivity
        val registration = open(started) as VelbelorRegistrationActivity
        // Makes the registration the current activity, so runUntil and the other helpers follow it
        // rather than the lobby.
        activity = registration
        runUntil { registration.findViewById<View>(R.id.select_country_continue_btn)?.isShown == true }
        registration.findViewById<View>(R.id.select_country_continue_btn).performClick()
        // A WebView somewhere in the window shows that the web page has replaced the country
        // picker.
        runUntil { find(registration.window.decorView, WebView::class.java) != null }
        return lobby to started
    }

    @Test
    fun aNewCustomerRegistersLogsInAndTheStepsAfterLoginRunToTheEnd() {
        val (lobby, started) = registrationPage()
        val registration = activity as VelbelorRegistrationActivity
        val web = find(registration.window.decorView, WebView::class.java) as WebView
        val url = shadowOf(web).lastLoadedUrl
        // The page must be served by the local backend; the url is passed as the message, so a
        // failure shows it.
        assertTrue(url, url.startsWith("http://localhost:9999/"))
        // The page's form, as the customer sends it; the stand-in answers with the success page.
        val form = FormBody.Builder().add("username", "maya_okafor").add("password", "Maya2024!")
            .add("email", "maya.okafor@mail.example").add("jurisdiction", "UK").build()
        // The response is closed unread; only the account the backend stores matters, because the
        // login below uses it.
        OkHttpClient().newCall(Request.Builder().url(url).post(form).build()).execute().close()
        // Feeding the success URL to the WebViewClient is what makes the registration finish with
        // RESULT_OK, as the next two asserts check.
        shadowOf(web).webViewClient.onPageStarted(web, "http://localhost:9999/registration/success?username=maya_okafor", null)
        assertTrue(registration.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(registration).resultCode)
        activity = lobby
        // Delivers the registration's result to the lobby against the same intent that started it,
        // with the registration's own result intent.
        shadowOf(lobby).receiveResult(started, Activity.RESULT_OK, shadowOf(registration).resultIntent)
        sendLogin("maya_okafor", "Maya2024!")
        // Passes only once the user is authenticated and the view model has reached
        // POST_DEPOSIT_LIMIT_CHANGE.
        runUntil { GlobalVariables.isAuthenticated() && lobby.getViewModel<CasinoAuthViewModel>(CasinoAuthViewModel::class.java)!!.state == AuthState.POST_DEPOSIT_LIMIT_CHANGE }
    }

    @Test
    fun aRecreatedRegistrationScreenKeepsItsPage() {
        registrationPage()
        // After recreation the fragment in R.id.content must still be the web page, not the
        // country picker.
        val recreated = lifecycle().recreate().get() as VelbelorRegistrationActivity
        assertTrue(recreated.supportFragmentManager.findFragmentById(R.id.content) is VelbelorRegistrationWebFragment)
    }

    @Test
    fun afterRegistrationTheSmsEighteenPlusAndDepositLimitStepsRunToTheEnd() {
        // Serves a cloud config with featureCaptchaEnabled false in place of the default data.
        startBackend(dataWith("cloudconfig/VelbelorCasino.json" to """{"featureCaptchaEnabled": false}"""))
        launch { activity is LobbyActivity }
        val lobby = activity as LobbyActivity
        lobby.popupRegistration()
        // Answers the registration with RESULT_OK and an empty intent, without ever creating the
        // registration screen.
        shadowOf(lobby).receiveResult(shadowOf(app).nextStartedActivity, Activity.RESULT_OK, android.content.Intent())
        sendLogin("be_lotte", "Speel2024!")
        // Events can be pushed only once the app holds an open socket for the user, so the test
        // waits for one.
        runUntil { backend!!.openSockets("be_lotte") > 0 }
        backend!!.pushEvent("be_lotte", BackendServer.SMS_VERIFICATION_REQUIRED)
        // The SMS dialog is matched by its tag string, not by a class.
        runUntil { fragment("XNSVerificationDialogFragment") != null }
        backend!!.pushEvent("be_lotte", BackendServer.SMS_VERIFICATION_DONE)
        runUntil { fragment(EighteenPlusDialogFragment.TAG)?.view != null }
        // Postponing the ID check with the later button lets the flow go on to the deposit-limit
        // reminder.
        fragment(EighteenPlusDialogFragment.TAG)!!.requireView().findViewById<View>(R.id.eighteen_plus_later_btn).performClick()
        runUntil { activity is DepositLimitReminderActivity }
        // Cancelling the reminder still leaves the flow at POST_DEPOSIT_LIMIT_CHANGE.
        shadowOf(lobby).receiveResult(android.content.Intent(lobby, DepositLimitReminderActivity::class.java), Activity.RESULT_CANCELED, null)
        assertEquals(AuthState.POST_DEPOSIT_LIMIT_CHANGE, lobby.getViewModel<CasinoAuthViewModel>(CasinoAuthViewModel::class.java)!!.state)
    }
}
