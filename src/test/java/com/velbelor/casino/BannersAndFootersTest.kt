/*
 * Checks the lobby's banners and regulatory footers for logged-in accounts, and two widgets opened
 * on the three-limits screen. Tests start the server, may rewrite an account's jurisdiction under
 * the server's lock, launch to the lobby and log in. Each tap is then resolved by opened, which
 * takes the next started intent and marks it as an in-app page or an external view. Expected
 * in-app addresses come from page, built from the product's deep-link id and the jurisdiction and
 * locale the app set. Graphics run in native mode for the whole class.
 */
package com.velbelor.casino

import android.content.Intent
import android.os.SystemClock
import android.text.Spanned
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorveren.kindredkit.widget.textview.InformationTextView
import com.lorveren.kindredkit.widget.verificationbar.VerificationBar
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import com.velbelor.casino.views.lobby.fragments.SetThreeDepositLimitActivity
import com.velbelor.unibetkit.app.VelbelorApplication
import com.velbelor.unibetkit.cachemanager.authentication.AuthManager
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLink
import com.velbelor.unibetkit.view.internalbrowser.VelbelorInternalBrowserActivity
import com.velbelor.unibetkit.widget.footer.IERegFooter
import com.velbelor.unibetkit.widget.footer.RegFooter
import com.velbelor.unibetkit.widget.footer.UKRegFooter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import com.velbelor.unibetkit.R as KitR

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class BannersAndFootersTest : AppTest() {
    private val lobby get() = activity as LobbyActivity
    private fun <T : View> view(id: Int): T = lobby.findViewById(id)

    private fun start(user: String? = null, password: String? = null, jurisdiction: String? = null) {
        startBackend()
        // Changed under the server's lock and before launch, so the app's first read of the
        // account already sees the new jurisdiction.
        if (jurisdiction != null) synchronized(backend!!.lock()) { backend!!.account(user).addProperty("jurisdiction", jurisdiction) }
        launch { activity is LobbyActivity }
        if (user != null) login(user, password!!)
    }

    private fun login(user: String, password: String) {
        logIn(user, password)
        // Login counts as done once the balance arrives; the short run lets later work finish, and
        // clearing the started activities drops what login fired, so opened sees only the next
        // tap's page.
        runUntil { AuthManager.getInstance().authProfileResponse?.getBalanceResponse?.balance != null }
        run(200)
        shadowOf(app).clearNextStartedActivities()
    }

    /** Where the next page the app starts goes: "web:" its in-app page, "tab:" a browser/custom tab. */
    private fun opened(): String {
        // Fails when the next intent is neither the internal browser nor an ACTION_VIEW intent; an
        // in-app page at X gives "web:X", a view of address Y gives "tab:Y".
        val intent = started()
        return if (intent.component?.className == VelbelorInternalBrowserActivity::class.java.name) "web:" + intent.getStringExtra("extra_page_url")
        else "tab:" + intent.also { assertEquals(Intent.ACTION_VIEW, it.action) }.dataString
    }

    private fun page(link: VelbelorDeepLink): String {
        val product = VelbelorApplication.getVelbelorApplication(app).velbelorProduct
        // Throws when the product has no id for the link; the jurisdiction and locale are the
        // globals the app set.
        return clientPage(product.getDeepLinkIdentifier(link)!!, GlobalVariables.JURISDICTION, GlobalVariables.LOCALE)
    }

    private fun tapLink(text: TextView, url: String) {
        val spanned = text.text as Spanned
        // Takes the first span with that url, then scans x from 0 to the view width for the first
        // point whose character offset lies after the span's first character and before its end.
        // This keeps the touch inside the link, not on its edge. y is the middle of the span's
        // line, and both are shifted by the view's padding. The search throws if no point in the
        // width hits the link.
        val span = spanned.getSpans(0, spanned.length, URLSpan::class.java).first { it.url == url }
        val start = spanned.getSpanStart(span)
        val line = text.layout.getLineForOffset(start)
        val x = (0..text.width).first { text.layout.getOffsetForHorizontal(line, it.toFloat()) in start + 1 until spanned.getSpanEnd(span) } + text.totalPaddingLeft.toFloat()
        val y = (text.layout.getLineTop(line) + text.layout.getLineBottom(line)) / 2f + text.totalPaddingTop
        val now = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, make one tap for the text's link
        // handling.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        text.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** The lobby's last row, scrolled into view. */
    private fun footer(): ViewGroup {
        // Scrolls to the last adapter item and lets the layout settle, then takes the first child
        // of the last attached row, which the tests expect to be the footer.
        val list = view<RecyclerView>(R.id.lobby_recycler_view)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        run(100)
        return (list.getChildAt(list.childCount - 1) as ViewGroup).getChildAt(0) as ViewGroup
    }

    private fun <T : View> ViewGroup.click(id: Int): String {
        // Clicks the view and returns where the started page went, in opened's "web:" or "tab:"
        // form.
        findViewById<T>(id).performClick()
        return opened()
    }

    @Test
    fun belgianRegistrationBannerShowsOnlyLoggedInAndOpensTheVerifyPageOnce() {
        // Logged out, the Belgian banner stays hidden; after the Belgian account logs in it shows,
        // while the bonus banner does not.
        start()
        val shown = view<View>(R.id.be_reg_notification_banner)
        assertFalse(shown.isShown)
        login("be_lotte", "Speel2024!")
        runUntil { shown.isShown }
        assertFalse(view<View>(R.id.bonus_notification_banner).isShown)
        shown.findViewById<View>(KitR.id.banner_text).performClick()
        assertEquals("web:" + page(VelbelorDeepLink.VERIFYACCOUNT), opened())
        // After one tap has opened the verify page, a reload must leave the banner hidden.
        lobby.reloadData()
        run(200)
        assertFalse(shown.isShown)
    }

    @Test
    fun bonusBannerLinksToTheActiveBonusesAndStaysClosed() {
        // The bonus banner's text holds a link with url #myBonus; tapping it opens the
        // active-bonuses page.
        start("uk_oliver", "Lobby2024!")
        val banner = view<ViewGroup>(R.id.bonus_notification_banner)
        runUntil { banner.isShown }
        assertFalse(view<View>(R.id.be_reg_notification_banner).isShown)
        tapLink(banner.findViewById(KitR.id.banner_text), "#myBonus")
        assertEquals("web:" + page(VelbelorDeepLink.ACTIVEBONUSES), opened())
        // Once closed, the banner must stay hidden after a reload.
        banner.findViewById<View>(KitR.id.banner_close).performClick()
        lobby.reloadData()
        run(200)
        assertFalse(banner.isShown)
    }

    @Test
    fun ukFooterEndsTheLobbyAndItsLinksOpenTheirPages() {
        start("uk_oliver", "Lobby2024!")
        val footer = footer()
        assertTrue(footer is UKRegFooter)
        assertCommonLinksOpen(footer)
        // The commission logo opens its public register entry outside the app.
        assertEquals("tab:https://secure.gamblingcommission.gov.uk/PublicRegister/Search/Detail/45322",
            footer.click<View>(KitR.id.image_footer_gambling_commission))
    }

    @Test
    fun irishFooterHasNoCommissionLogoAndItsLinksOpenTheirPages() {
        // Same account, but with jurisdiction IE set on the server before launch, so the lobby
        // ends with the Irish footer.
        start("uk_oliver", "Lobby2024!", jurisdiction = "IE")
        val footer = footer()
        assertTrue(footer is IERegFooter)
        assertFalse(footer.findViewById<View>(KitR.id.image_footer_gambling_commission).isShown)
        // The terms text must be the kit's IE string, not the UK one.
        assertEquals(app.getString(KitR.string.terms_footer_ie), footer.findViewById<TextView>(KitR.id.text_footer_terms).text.toString())
        assertCommonLinksOpen(footer)
    }

    /** The links both footers have, through each footer's own listener. */
    private fun assertCommonLinksOpen(footer: ViewGroup) {
        val links = footer.findViewById<TextView>(KitR.id.text_footer_links)
        // Responsible gaming opens a fixed address outside the app; terms and privacy open as
        // in-app pages.
        tapLink(links, RegFooter.TAG_RESPONSIBLE_GAMING)
        assertEquals("tab:" + RegFooter.URL_WHEN_TO_STOP, opened())
        tapLink(links, RegFooter.TAG_TC)
        assertEquals("web:" + page(VelbelorDeepLink.TERMSANDCONDITIONS), opened())
        tapLink(links, RegFooter.TAG_PRIVACY_POLICY)
        assertEquals("web:" + page(VelbelorDeepLink.PRIVACYPOLICY), opened())
        // The 18+ text goes outside the app too, but to the responsible-gaming client page; the
        // three logos open their fixed addresses.
        assertEquals("tab:" + page(VelbelorDeepLink.RESPONSIBLEGAMING), footer.click<View>(KitR.id.text_footer_eighteen))
        assertEquals("tab:" + RegFooter.URL_REMOTE_GAMBLING, footer.click<View>(KitR.id.image_footer_remote_gambling))
        assertEquals("tab:" + RegFooter.URL_GAM_STOP, footer.click<View>(KitR.id.image_footer_gam_stop))
    }

    /** No screen starts the three-limits screen; a caller opens it and its warning shows. */
    @Test
    fun threeLimitsScreenShowsItsWarningInAnInformationText() {
        // Opened with an explicit intent, with no lobby and no server running.
        val screen = open(Intent(app, SetThreeDepositLimitActivity::class.java))
        val warning = screen.findViewById<InformationTextView>(R.id.warningView)
        // texts walks into the widget and must find exactly the warning string.
        assertEquals(listOf(app.getString(R.string.session_limit_warning)), texts(warning))
    }

    /** No screen uses the verification bar; a caller sets its text and listens to its taps. */
    @Test
    fun verificationBarShowsItsHtmlTextAndReportsTaps() {
        val screen = open(Intent(app, SetThreeDepositLimitActivity::class.java))
        val taps = mutableListOf<String>()
        val bar = VerificationBar(screen).apply {
            // The markup is rendered as styled text, so the shown text has no tags.
            setText("Please <strong>verify</strong> your account")
            closeListener = object : VerificationBar.OnCloseListener {
                override fun onCloseVerificationBar() { taps += "close" }
                override fun onClickVerificationBar() { taps += "bar" }
            }
        }
        screen.setContentView(bar)
        assertEquals("Please verify your account", texts(bar).first())
        // A tap on the bar and then one on its close button must be reported in that order.
        bar.performClick()
        bar.findViewById<View>(com.lorveren.kindredkit.widget.R.id.verification_bar_close_button).performClick()
        assertEquals(listOf("bar", "close"), taps)
    }
}
