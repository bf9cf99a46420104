/*
 * Tests the toolbar's four display modes: unauthenticated, authenticated, title with a back
 * button, and title with a close button. Each mode makes one container view visible and hides the
 * others, and the test checks this through the shown helper. The second test checks that each
 * button reaches its own callback on the click listener, and that the login button stays disabled
 * after a click until it is enabled again.
 */
package com.lorveren.kindredkit.widget

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lorveren.kindredkit.widget.toolbar.KindredToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KindredToolbarTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun KindredToolbar.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun fourDisplayModesShowOneViewEach() {
        // The display attribute picks the starting mode. Here "unauthenticated" shows the
        // unauthenticated view before any method is called.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.display, "unauthenticated").build()
        val toolbar = KindredToolbar(activity, attrs)
        assertTrue(toolbar.shown(R.id.toolbar_unauth_view))
        assertFalse(toolbar.shown(R.id.default_toolbar_view))

        // The third string goes into the balance text and the second into the bonus text. The
        // leading false keeps toolbar_auth_uk hidden.
        toolbar.setAuthenticatedUserBalance(false, "€10", "€5", "€15")
        assertTrue(toolbar.shown(R.id.toolbar_auth_view))
        assertFalse(toolbar.shown(R.id.toolbar_unauth_view))
        assertEquals("€15", toolbar.findViewById<TextView>(R.id.toolbar_auth_balance).text.toString())
        assertFalse(toolbar.shown(R.id.toolbar_auth_uk))
        // Passing true as the first argument is what makes the toolbar_auth_uk view visible.
        toolbar.setAuthenticatedUserBalance(true, "€10", "€5", "€15")
        assertTrue(toolbar.shown(R.id.toolbar_auth_uk))
        assertEquals("€5", toolbar.findViewById<TextView>(R.id.toolbar_auth_bonus).text.toString())

        var backs = 0
        // Setting a title switches back to the default view. The lambda runs once for each click
        // on the back button.
        toolbar.setTitleAndBackButton("Help") { backs++ }
        assertTrue(toolbar.shown(R.id.default_toolbar_view))
        assertFalse(toolbar.shown(R.id.toolbar_auth_view))
        assertTrue(toolbar.shown(R.id.toolbar_back_btn))
        assertFalse(toolbar.shown(R.id.toolbar_close_btn))
        toolbar.findViewById<View>(R.id.toolbar_back_btn).performClick()
        assertEquals(1, backs)

        // The close variant hides the back button and replaces the title text.
        toolbar.setTitleAndCloseButton("Terms") { }
        assertTrue(toolbar.shown(R.id.toolbar_close_btn))
        assertFalse(toolbar.shown(R.id.toolbar_back_btn))
        assertEquals("Terms", toolbar.findViewById<TextView>(R.id.toolbar_title).text.toString())
    }

    @Test
    fun clicksReachTheListenerAndLoginWaitsForEnable() {
        // A toolbar built without attributes still has every view id the test looks up.
        val toolbar = KindredToolbar(activity)
        val clicks = mutableListOf<String>()
        toolbar.setToolbarClickListener(object : KindredToolbar.ToolbarOnClickListener {
            override fun onRegisterClick(view: View) { clicks.add("register") }
            override fun onLoginClick(view: View) { clicks.add("login") }
            override fun onBalanceClick(view: View) { clicks.add("balance") }
            override fun onDepositClick(view: View) { clicks.add("deposit") }
            override fun onLogoClick(view: View) { clicks.add("logo") }
        })
        toolbar.setUnauthenticated()
        val login = toolbar.findViewById<View>(R.id.toolbar_unauth_login_btn)
        // The login click is reported and also disables the button. Only enableLoginButton turns
        // it back on.
        login.performClick()
        assertFalse(login.isEnabled)
        toolbar.enableLoginButton()
        assertTrue(login.isEnabled)
        toolbar.findViewById<View>(R.id.toolbar_unauth_register_btn).performClick()
        // performClick works on views that are not currently visible, so the authenticated buttons
        // reach the listener even while the unauthenticated mode is shown.
        toolbar.findViewById<View>(R.id.toolbar_auth_deposit_btn).performClick()
        toolbar.findViewById<View>(R.id.toolbar_auth_cash).performClick()
        toolbar.findViewById<View>(R.id.toolbar_auth_logo).performClick()
        // The recorded order shows that each view maps to one callback. For example, the cash view
        // reports onBalanceClick.
        assertEquals(listOf("login", "register", "deposit", "balance", "logo"), clicks)
    }
}
