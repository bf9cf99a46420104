/*
 * Tests the menu widgets: the header with its balances, message bubble and four buttons, the
 * footer with logos, version text and rate button, a menu item in its switch and icon forms, the
 * session info view, and the full-screen progress dialog. Each widget is built directly in an
 * activity. The text and shown helpers read child views by id, so the checks depend only on the
 * widgets' own layouts and methods.
 */
package com.lorveren.kindredkit.widget

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lorveren.kindredkit.widget.menu.MenuFooterView
import com.lorveren.kindredkit.widget.menu.MenuHeaderView
import com.lorveren.kindredkit.widget.menu.MenuItemView
import com.lorveren.kindredkit.widget.menu.MenuSessionInfoView
import com.lorveren.kindredkit.widget.progressbar.KindredProgressDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MenuWidgetsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun headerShowsBalancesBubbleAndReportsButtons() {
        val header = MenuHeaderView(activity)
        val clicks = mutableListOf<String>()
        header.setOnViewItemClickListener(object : MenuHeaderView.OnViewItemClickListener {
            override fun onBonusClicked() { clicks.add("bonus") }
            override fun onMessageClicked() { clicks.add("messages") }
            override fun onWithdrawClicked() { clicks.add("withdraw") }
            override fun onDepositClicked() { clicks.add("deposit") }
        })
        header.setBalanceText("€10.00")
        header.setBonusText("€2.50")
        // setFoundsText writes the total funds view, which is the one asserted here. The bonus
        // text is set but not checked.
        header.setFoundsText("€12.50")
        assertEquals("€10.00", header.text(R.id.cash_balance_textview))
        assertEquals("€12.50", header.text(R.id.total_funds_textview))

        // A count of 3 shows the bubble with the text "3". A count of 0 hides the bubble again.
        header.setBubbleNumber(3)
        assertTrue(header.shown(R.id.message_bubble))
        assertEquals("3", header.text(R.id.message_bubble))
        header.setBubbleNumber(0)
        assertFalse(header.shown(R.id.message_bubble))

        // The hide methods act on cash_balance_textview_header and bonus_textview, not on the
        // cash_balance_textview filled in above.
        header.hideBalanceView()
        header.hideBonusView()
        assertFalse(header.shown(R.id.cash_balance_textview_header) || header.shown(R.id.bonus_textview))

        listOf(R.id.deposit_btn, R.id.withdraw_btn, R.id.bonus_btn, R.id.messages_btn).forEach {
            header.findViewById<View>(it).performClick()
        }
        assertEquals(listOf("deposit", "withdraw", "bonus", "messages"), clicks)
    }

    @Test
    fun footerReportsLogosAndRateButton() {
        val footer = MenuFooterView(activity)
        val clicks = mutableListOf<Int>()
        footer.setViewItemClickListener(object : MenuFooterView.ViewItemClickListener {
            override fun onLogoItemClick(id: Int) { clicks.add(id) }
            // The rate button passes no id, so -1 marks its click in the same list as the logo
            // ids.
            override fun onRateButtonClick() { clicks.add(-1) }
        })
        // The expected year comes from Calendar at run time, so the check keeps passing in later
        // years.
        assertTrue(footer.text(R.id.menu_version_textview).contains(Calendar.getInstance().get(Calendar.YEAR).toString()))
        // The rate button stays hidden until showRateAppButton is called, and the name passed to
        // it appears in the button's text.
        assertFalse(footer.shown(R.id.rate_app_button))
        footer.findViewById<View>(R.id.image_menu_footer_spelinspektionen).performClick()
        footer.findViewById<View>(R.id.image_menu_footer_gamcare).performClick()
        footer.showRateAppButton("Velbelor")
        assertTrue(footer.shown(R.id.rate_app_button))
        assertTrue(footer.text(R.id.rate_app_button).contains("Velbelor"))
        footer.findViewById<View>(R.id.rate_app_button).performClick()
        assertEquals(listOf(R.id.image_menu_footer_spelinspektionen, R.id.image_menu_footer_gamcare, -1), clicks)
    }

    @Test
    fun itemWithSwitchReportsOnlyUserChanges() {
        // Passing a boolean builds the switch form: the switch is shown and the right icon is
        // hidden. Passing a drawable builds the icon form, with the switch and left icon hidden
        // and the right icon shown.
        val item = MenuItemView.createSubMenuItemView(activity, "Fingerprint login", false)
        assertEquals("Fingerprint login", item.title)
        assertTrue(item.shown(R.id.switch_btn))
        assertFalse(item.shown(R.id.icon_right))
        val changes = mutableListOf<Boolean>()
        item.onCheckedChangeListener = CompoundButton.OnCheckedChangeListener { _, checked -> changes.add(checked) }
        // The silent call checks the switch without notifying the listener. Only the later
        // setChecked(false) is recorded, giving the list [false].
        item.setCheckedWithoutTriggering(true)
        item.setChecked(false)
        assertEquals(listOf(false), changes)

        val link = MenuItemView.createSubMenuItemView(activity, "Help", R.drawable.icon_info_black)
        assertFalse(link.shown(R.id.switch_btn))
        assertFalse(link.shown(R.id.icon_left))
        assertTrue(link.shown(R.id.icon_right))
    }

    @Test
    fun sessionInfoShowsUserLastLoginAndTimer() {
        val info = MenuSessionInfoView(activity)
        // A name made only of a space counts as blank and hides the username view.
        info.setLastLoginUsername(" ")
        assertFalse(info.shown(R.id.last_login_username))
        info.setLastLoginUsername("anna")
        info.setLastLoginDateTime("2026-12-14 20:15")
        assertEquals("anna", info.text(R.id.last_login_username))
        assertEquals("2026-12-14 20:15", info.text(R.id.last_login_datetime))

        // Stopping the session time hides the chronometer.
        info.stopSessionTime()
        assertFalse(info.shown(R.id.session_timer_chronometer))
        // The base is 90 minutes before now, so the chronometer reads 1 hour 30 minutes as
        // "01:30".
        info.setSessionTime(android.os.SystemClock.elapsedRealtime() - 90 * 60_000L)
        assertTrue(info.shown(R.id.session_timer_title) && info.shown(R.id.session_timer_chronometer))
        assertEquals("01:30", info.text(R.id.session_timer_chronometer))
    }

    @Test
    fun progressDialogShowsFullScreen() {
        val dialog = KindredProgressDialog(activity)
        dialog.show()
        assertTrue(ShadowDialog.getLatestDialog() === dialog && dialog.isShowing)
        // The dialog's window is stretched to the full width.
        assertEquals(android.view.ViewGroup.LayoutParams.MATCH_PARENT, dialog.window!!.attributes.width)
        dialog.dismiss()
        assertFalse(dialog.isShowing)
    }
}
