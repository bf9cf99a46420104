/*
 * Robolectric tests of the lobby's side menu. They cover the header's balances and messages,
 * session info, category browsing, account and help pages, responsible gaming, fingerprint login,
 * Belgian licence consent and logout. start logs in only when given a user, then waits until the
 * balance and user messages have loaded, so later assertions see filled-in data. The menu's views
 * are found through the lobby's findViewById once openMenu has opened the drawer. The licence
 * tests change the switch while holding the backend's lock, which holds back its answer until the
 * test lets go, then run the main looper by hand.
 */
package com.velbelor.casino

import android.content.DialogInterface
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lorveren.kindredkit.widget.menu.MenuItemView
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import com.velbelor.casino.views.lobby.fragments.MenuFragment
import com.velbelor.unibetkit.cachemanager.authentication.AuthManager
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.view.internalbrowser.VelbelorInternalBrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MenuTest : AppTest() {
    private val lobby get() = activity as LobbyActivity
    /**
     * The cast assumes the menu fragment is attached under its tag whenever a test uses this.
     */
    private val menuFragment get() = lobby.supportFragmentManager.findFragmentByTag(MenuFragment.TAG) as MenuFragment
    private fun <T : View> view(id: Int): T = lobby.findViewById(id)

    /**
     * With no user the lobby stays logged out. A given user must come with a password, which
     * password!! enforces.
     */
    private fun start(user: String? = null, password: String? = null) {
        startBackend()
        launch { activity is LobbyActivity }
        if (user == null) return
        logIn(user, password!!)
        // Waits for both the balance in the profile response and the user messages, since the
        // header and the message bubble read them.
        runUntil { AuthManager.getInstance().run { authProfileResponse?.getBalanceResponse?.balance != null && userMessagesResponse != null } }
        run(200)
    }

    private fun openMenu() {
        // Opening the drawer without animation lays its views out at once.
        view<DrawerLayout>(R.id.lobby_drawer).openDrawer(GravityCompat.START, false)
        run(50)
    }

    /** Opens a category from the menu and takes the browse filter's preselection. */
    private fun browseFromMenu(item: Int) {
        start()
        openMenu()
        // Opening a category is expected to show the browse filter with that category preselected.
        click(item)
        runUntil { lobby.supportFragmentManager.findFragmentByTag("BrowseFilterDialogFragment")?.view != null }
        lobby.supportFragmentManager.findFragmentByTag("BrowseFilterDialogFragment")!!.requireView()
            .findViewById<View>(R.id.browse_filter_done_btn).performClick()
        runUntil { view<View>(R.id.lobby_browse_result).isShown }
    }

    private fun click(id: Int) {
        view<View>(id).performClick()
        run(100)
    }


    @Test
    fun headerShowsTheBalancesAndWithdrawOpensTheCashierPage() {
        start("uk_oliver", "Lobby2024!")
        openMenu()
        val header = texts(view(R.id.menu_header_view))
        // The header must show £250.00 and £20.00 together with their sum of £270.00.
        assertTrue(header.toString(), header.containsAll(listOf("£250.00", "£20.00", "£270.00")))
        click(R.id.withdraw_btn)
        val intent = started()
        assertEquals(VelbelorInternalBrowserActivity::class.java.name, intent.component!!.className)
        // The cashier page opens in the internal browser at a client page on the backend.
        assertTrue(intent.getStringExtra("extra_page_url")!!.startsWith(backend!!.url() + "/client/"))
    }

    @Test
    fun headerShowsTheUnreadMessagesAndSessionInfoTheLastLogin() {
        start("uk_oliver", "Lobby2024!")
        openMenu()
        runUntil { view<TextView>(R.id.message_bubble).isShown }
        // The unread bubble must read 1 for this account.
        assertEquals("1", view<TextView>(R.id.message_bubble).text.toString())
        assertTrue(texts(view(R.id.menu_session_info)).toString(), texts(view(R.id.menu_session_info)).any { it.matches(Regex("Last login: \\d\\d/\\d\\d/2025 \\d\\d:\\d\\d")) })
    }

    @Test
    fun swedishLoginShowsTheSessionTimerTheLoggedOutMenuHid() {
        start("se_anna", "Spela2024!")
        openMenu()
        val info = view<View>(R.id.menu_session_info)
        // A Swedish login shows the session timer title and chronometer.
        assertTrue(info.findViewById<View>(R.id.session_timer_title).isShown)
        assertTrue(info.findViewById<View>(R.id.session_timer_chronometer).isShown)
    }

    @Test
    fun belgianHeaderShowsOnlyTheTotal() {
        start("be_lotte", "Speel2024!")
        openMenu()
        val header = texts(view(R.id.menu_header_view))
        // Only the last five characters of the first text are compared, which checks the
        // comma-decimal total 85,50. The rest of the header must be the action labels and the
        // unread count.
        assertEquals(listOf("85,50", "Deposit", "Withdraw", "Messages", "1"), listOf(header[0].takeLast(5)) + header.drop(1))
    }

    @Test
    fun slotsCategoryShowsTheSlotGames() {
        browseFromMenu(R.id.slots_menu_item)
        // The title is lobby_browse_result formatted with the count; slots gives 7.
        assertEquals(app.getString(R.string.lobby_browse_result, 7), view<TextView>(R.id.lobby_browse_result_title).text.toString())
    }

    @Test
    fun rouletteCategoryShowsOnlyTheRouletteGames() {
        browseFromMenu(R.id.roulette_menu_item)
        assertEquals(app.getString(R.string.lobby_browse_result, 2), view<TextView>(R.id.lobby_browse_result_title).text.toString())
        run(100)
        // The wait lets the list bind its rows before their titles are read.
        assertTrue(texts(view(R.id.lobby_browse_result_list)).containsAll(listOf("Lightning Wheel Roulette", "European Roulette")))
    }

    @Test
    fun accountDetailsItemOpensItsInternalPageWithTheStandInsUrl() {
        start("uk_oliver", "Lobby2024!")
        openMenu()
        click(R.id.account_menu_item)
        click(R.id.account_detail_menu_item)
        click(R.id.edit_details_menu_item)
        val intent = started()
        assertEquals(VelbelorInternalBrowserActivity::class.java.name, intent.component!!.className)
        // The URL must equal clientPage for the appdetails page with jurisdiction UK and locale
        // en_GB.
        assertEquals(clientPage("casinoappdetails", "UK", "en_GB"), intent.getStringExtra("extra_page_url"))
        // The page title is the name resource of the APPDETAILS deep link.
        assertEquals(app.getString(com.velbelor.unibetkit.unibetenum.VelbelorDeepLink.APPDETAILS.nameResId()), intent.getStringExtra("EXTRA_PAGE_TITLE"))
    }

    @Test
    fun responsibleGamingShowsTheSwedishItemsOnly() {
        start("se_anna", "Spela2024!")
        openMenu()
        // The section is opened by calling the fragment directly rather than by a menu click.
        menuFragment.startResponsibleGamingFragment()
        run(100)
        assertTrue(view<MenuItemView>(R.id.session_limit_menu_item).isShown)
        assertTrue(view<MenuItemView>(R.id.loss_limit_menu_item).isShown)
        // Take a break and licence settings must stay hidden for a Swedish account.
        assertFalse(view<MenuItemView>(R.id.take_a_break_menu_item).isShown)
        assertFalse(view<MenuItemView>(R.id.licenses_settings_menu_item).isShown)
    }

    @Test
    fun helpOpensTheHelpPageInABrowser() {
        start()
        openMenu()
        click(R.id.help_and_info_menu_item)
        click(R.id.help_menu_item)
        val intent = started()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.dataString!!.startsWith(backend!!.url() + "/client/"))
    }

    @Test
    fun fingerprintSwitchFlipsTheStoredSetting() {
        start("uk_oliver", "Lobby2024!")
        val manager = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))
        manager.setIsHardwareDetected(true)
        // A detected reader with one enrolled fingerprint makes the fingerprint item available.
        manager.setDefaultFingerprints(1)
        openMenu()
        click(R.id.help_and_info_menu_item)
        // Comparing with the value before the click makes the test hold whichever way the setting
        // starts.
        val before = AuthManager.getInstance().isFingerprintAuthenticationEnabled
        click(R.id.fingerprint_login_menu_item)
        (alert() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run(50)
        assertEquals(!before, AuthManager.getInstance().isFingerprintAuthenticationEnabled)
    }

    @Test
    fun fingerprintSwitchIsHiddenWithoutAReader() {
        start("uk_oliver", "Lobby2024!")
        openMenu()
        click(R.id.help_and_info_menu_item)
        // Without the shadowed reader setup the item stays hidden.
        assertFalse(view<View>(R.id.fingerprint_login_menu_item).isShown)
    }

    /** Turns licence B on in the licence settings; with [leave], Back closes them before the stand-in answers. */
    private fun allowLicenceBAndAwaitTheReload(leave: Boolean) {
        start("be_lotte", "Speel2024!")
        // The consents must have loaded before the licence switch reflects them.
        runUntil { AuthManager.getInstance().consentResponse != null }
        openMenu()
        menuFragment.startResponsibleGamingFragment()
        run(100)
        click(R.id.licenses_settings_menu_item)
        val swipe = view<SwipeRefreshLayout>(R.id.lobby_swipe_refresh)
        // Waits for any refresh caused by opening the settings to end, so the refresh awaited
        // below can only come from the consent change.
        runUntil { !swipe.isRefreshing }
        val looper = shadowOf(Looper.getMainLooper())
        // Holding the backend's lock keeps the consent request unanswered while the switch flips
        // and, with leave, while Back is pressed and 500 ms of main-looper time pass.
        synchronized(backend!!.lock()) {
            view<MenuItemView>(R.id.license_b_menu_switch).setChecked(true)
            if (leave) {
                lobby.onBackPressed()
                looper.idleFor(Duration.ofMillis(500))
            }
        }
        val end = System.currentTimeMillis() + 10_000
        // For up to 10 s of real time, runs main-looper tasks one at a time until the lobby
        // refreshes. It sleeps 2 ms whenever the looper is idle so the backend's answer can
        // arrive.
        while (!swipe.isRefreshing && System.currentTimeMillis() < end) if (looper.isIdle) Thread.sleep(2) else looper.runOneTask()
        assertTrue("the lobby did not reload", swipe.isRefreshing)
        // The backend must have stored YES for the B+ licence consent.
        synchronized(backend!!.lock()) { assertEquals("YES", backend!!.account("be_lotte").getAsJsonObject("consents")["beBPlusLicense"].asString) }
    }

    @Test
    fun licenceToggleSavesTheConsentAndReloadsTheLobby() = allowLicenceBAndAwaitTheReload(leave = false)

    @Test
    fun licenceToggleThenBackBeforeTheAnswerStillReloadsTheLobby() = allowLicenceBAndAwaitTheReload(leave = true)

    @Test
    fun allowAccessSavesTheMissingConsentAndHidesTheBanner() {
        start("be_lotte", "Speel2024!")
        // The access-restricted banner appears for this account until access is allowed.
        runUntil { view<View>(R.id.access_restricted_view).isShown }
        click(R.id.allow_access_btn)
        runUntil { !view<View>(R.id.access_restricted_view).isShown }
        synchronized(backend!!.lock()) { assertEquals("YES", backend!!.account("be_lotte").getAsJsonObject("consents")["beBPlusLicense"].asString) }
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun lobbyListsTheBPlusGameOnlyOnceAllowed() {
        start("be_lotte", "Speel2024!")
        runUntil { view<View>(R.id.access_restricted_view).isShown }
        run(200)
        val lobbyTexts = texts(view(R.id.lobby_recycler_view))
        // Before access is allowed, the section is listed without the B+ game.
        assertTrue(lobbyTexts.toString(), lobbyTexts.contains("New Games") && !lobbyTexts.contains("Fortune of Olympus"))
        click(R.id.allow_access_btn)
        runUntil { texts(view(R.id.lobby_recycler_view)).contains("Fortune of Olympus") }
    }

    @Test
    fun logoutAfterConfirmation() {
        start("uk_oliver", "Lobby2024!")
        openMenu()
        click(R.id.logout_menu_item)
        (alert() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Done when the session flag is off and the logout item is no longer shown.
        runUntil { !GlobalVariables.isAuthenticated() && !view<View>(R.id.logout_menu_item).isShown }
    }
}
