/*
 * Robolectric tests of the login dialog's other routes: a captcha challenge and retry, BankID, the
 * age gate's result, "not me", and the layout of the drawer variant. start can replace backend
 * data files, then waits for the lobby and pops up the login dialog. loginView and warning only
 * work after start has run. SafetyNet answers come from ShadowSafetyNetClient; its class-level
 * siteKeys and token persist between calls, so tests reset them where they rely on them.
 */
package com.velbelor.casino

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorveren.kindredkit.util.cachemanager.CacheManager
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.cachemanager.authentication.AuthManager
import com.velbelor.unibetkit.cachemanager.authentication.GlobalVariablesManager
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.view.activity.BaseActivity
import com.velbelor.unibetkit.view.agegate.AgeGateActivity
import com.velbelor.unibetkit.widget.authentication.AuthLoginView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSafetyNetClient::class], instrumentedPackages = ["com.google.android.gms.safetynet"])
class LoginMethodsTest : AppTest() {
    /**
     * A cloud config entry that turns the captcha feature off, for tests that must not meet a
     * challenge.
     */
    private val captchaOff = "cloudconfig/VelbelorCasino.json" to """{"featureCaptchaEnabled": false}"""
    private fun dialog() = fragment("AuthLoginDialogFragment")
    private fun loginView() = dialog()!!.requireView()
    /**
     * Yields null while the warning view is hidden, so a comparison cannot match text left over
     * from an earlier attempt.
     */
    private fun warning() = loginView().findViewById<TextView>(R.id.view_login_warning).takeIf { it.isShown }?.text?.toString()

    private fun start(vararg files: Pair<String, String>) {
        // With no files the backend keeps its default data; otherwise it gets dataWith of the
        // given path-to-content pairs.
        startBackend(if (files.isEmpty()) null else dataWith(*files))
        launch { activity is LobbyActivity }
        (activity as BaseActivity).popupLogin()
        // Waits until the dialog fragment has a view, which loginView requires.
        runUntil { dialog()?.view != null }
    }

    private fun fill(user: String, password: String) {
        loginView().findViewById<EditText>(R.id.view_login_username).setText(user)
        loginView().findViewById<EditText>(R.id.view_login_password).setText(password)
    }

    @Test
    fun captchaChallengeIsSolvedThenTheLoginRetried() {
        start()
        // The account's failure count is set to 3 under the backend's lock, so the backend never
        // sees a half-changed account; this count is what leads to the captcha challenge.
        synchronized(backend!!.lock()) { backend!!.account("se_anna").addProperty("failed", 3) }
        fill("se_anna", "Spela2024!")
        ShadowSafetyNetClient.siteKeys.clear()
        // A null token fails the first attempt's challenge, which should leave the
        // please-try-again warning.
        ShadowSafetyNetClient.token = null
        loginView().findViewById<View>(R.id.view_login_login_group).performClick()
        runUntil { warning() == app.getString(R.string.login_please_try_again) }
        // With a token available, the second click solves the challenge and the login completes.
        ShadowSafetyNetClient.token = "solved-token"
        loginView().findViewById<View>(R.id.view_login_login_group).performClick()
        runUntil { GlobalVariables.isAuthenticated() && dialog() == null }
        // Each of the two attempts asked SafetyNet once, and each time with a non-empty site key.
        assertEquals(2, ShadowSafetyNetClient.siteKeys.size)
        assertTrue(ShadowSafetyNetClient.siteKeys.all { it.isNotEmpty() })
    }

    @Test
    fun bankIdLoginStartsTheAppAndCollectsOnReturn() {
        // The SE jurisdiction is stored before start so that the dialog offers BankID.
        CacheManager.setValue(GlobalVariablesManager.PREF_JURISDICTION, "SE")
        val bankIdApp = ComponentName("com.bankid.bus", "com.bankid.bus.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(bankIdApp)
        // A launcher activity registered for the BankID package makes the app look installed to
        // the package manager.
        shadowOf(app.packageManager).addIntentFilterForActivity(bankIdApp, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        start()
        runUntil { loginView().findViewById<View>(R.id.view_bankid_login_group).isShown }
        loginView().findViewById<View>(R.id.view_login_bankid).performClick()
        val bankId = started()
        assertEquals("bankid", bankId.data!!.scheme)
        // The started intent must use the bankid scheme and carry the auto-start token from the
        // stored authentication response.
        assertEquals(AuthManager.getInstance().bankIDAuthenticationResponse.autoStartToken, bankId.data!!.getQueryParameter("autostarttoken"))
        // Pausing and resuming stands for returning from the BankID app, after which the login
        // result is collected.
        lifecycle().pause().resume()
        runUntil { GlobalVariables.isAuthenticated() && dialog() == null }
        assertEquals("se_anna", GlobalVariables.USER_NAME)
    }

    @Test
    fun ageGateResultLetsTheLoginGoOnOrStopsIt() {
        start(captchaOff)
        fill("se_anna", "Spela2024!")
        // Opens the age gate, sets the date to January 1, yearsOld years before the current year,
        // confirms, and returns the result intent the finished gate set.
        fun ageGate(yearsOld: Int): Intent {
            val gate = open(Intent(app, AgeGateActivity::class.java))
            gate.findViewById<DatePicker>(R.id.age_gate_date_picker).updateDate(Calendar.getInstance().get(Calendar.YEAR) - yearsOld, 0, 1)
            gate.findViewById<View>(R.id.age_gate_confirm).performClick()
            assertTrue(gate.isFinishing)
            return shadowOf(gate).resultIntent
        }
        // The gate's result is handed straight to the dialog as its activity result.
        dialog()!!.onActivityResult(10002, android.app.Activity.RESULT_OK, ageGate(10))
        // A ten-year-old fails the gate, and the warning is formatted with 18.
        assertEquals(app.getString(R.string.error_agegate_failed_message, 18), warning())
        // Waiting here shows the failed gate also stopped the login, not just the warning.
        run(200)
        assertFalse(GlobalVariables.isAuthenticated())
        dialog()!!.onActivityResult(10002, android.app.Activity.RESULT_OK, ageGate(30))
        runUntil { GlobalVariables.isAuthenticated() && dialog() == null }
    }

    @Test
    fun notMeClearsTheStoredUsername() {
        AuthManager.getInstance().storeUsername("se_anna")
        start()
        assertEquals("se_anna", loginView().findViewById<EditText>(R.id.view_login_username).text.toString())
        // The forgot-username link works as "not me": it erases the stored username and clears the
        // field, while its label stays the forgot-username text.
        loginView().findViewById<View>(R.id.view_login_forgot_username).performClick()
        assertEquals(null, AuthManager.getInstance().readUsername())
        assertEquals("", loginView().findViewById<EditText>(R.id.view_login_username).text.toString())
        assertEquals(app.getString(R.string.login_forgot_username), loginView().findViewById<TextView>(R.id.view_login_forgot_username).text.toString())
    }

    @Test
    fun aLoginViewInTheDrawerAlignsItsTitleLeft() {
        // Setting isLoginInDrawer through an attribute set must give the logo layout params that
        // align it to the parent's left.
        val view = AuthLoginView(app, Robolectric.buildAttributeSet().addAttribute(R.attr.isLoginInDrawer, "true").build())
        val title = view.findViewById<View>(R.id.view_login_logo).layoutParams as RelativeLayout.LayoutParams
        assertEquals(RelativeLayout.TRUE, title.rules[RelativeLayout.ALIGN_PARENT_LEFT])
    }
}
