/*
 * Covers the game screen started from the lobby: its game URL, the block answers the server gives,
 * and the last-played and deposit panels. It also covers the Swedish pause bar, leaving for the
 * lobby, a screen restored by a new process, screen-on while the balance changes, and a session
 * ended on the server. lobbyAs logs in and keeps the lobby, and play taps a tile and waits for the
 * game screen. Account properties are changed on the server under its lock, so the app's next
 * request sees them. The game's WebView is read through its shadow.
 */
package com.velbelor.casino

import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import java.time.Duration
import android.app.Activity
import android.app.Instrumentation
import com.velbelor.backend.BackendServer
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLink
import com.velbelor.unibetkit.view.internalbrowser.VelbelorInternalBrowserActivity
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.velbelor.casino.views.game.activities.GameLauncherActivity
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import com.velbelor.unibetkit.cachemanager.casino.GameLibraryModelManager
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.widget.GameLauncherWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameLauncherTest : AppTest() {
    /**
     * Kept apart from activity, which moves to the game screen, so tests can go back to the lobby.
     */
    private lateinit var lobby: LobbyActivity
    private val game get() = activity as GameLauncherActivity
    private val webView get() = game.findViewById<GameLauncherWebView>(R.id.game_launcher_webview)

    private fun lobbyAs(user: String, password: String) {
        startBackend()
        launch { activity is LobbyActivity }
        lobby = activity as LobbyActivity
        logIn(user, password)
        runUntil { GlobalVariables.isAuthenticated() }
        run(300)
    }

    /** Taps the game's tile in [screen] and waits for the game screen. */
    private fun play(name: String, screen: View = lobby.window.decorView) {
        var tile: View = find(screen, name)!!
        // Climbs to the direct child of a RecyclerView, the tile that takes the click; throws if
        // the name is not inside one.
        while ((tile.parent as View) !is RecyclerView) tile = tile.parent as View
        tile.performClick()
        runUntil { activity is GameLauncherActivity }
    }

    private fun find(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Null until the layout has the WebView and it has loaded a URL.
     */
    private fun loaded() = webView?.let { shadowOf(it).lastLoadedUrl }

    private fun shown(dialog: Dialog?, text: String) = dialog != null && text in texts(dialog.window!!.decorView)

    /** Advances the clock so that the panels' animations end. */
    private fun animate() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun leaveByBack() {
        game.onBackPressed()
        // Back asks to confirm leaving; the positive button confirms, and the short run lets the
        // screen finish.
        runUntil { shown(alert(), game.getString(R.string.alert_back_to_lobby)) }
        (alert() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run(50)
    }

    @Test
    fun aTapOnAGameLoadsItsUrlAndNoScriptAfterThePage() {
        lobbyAs("uk_oliver", "Lobby2024!")
        play("Pharaoh's Ledger")
        runUntil { loaded() != null }
        // The @ of the game id appears percent-encoded as %40 in the loaded URL.
        assertTrue(loaded(), loaded()!!.contains("/games/play/pharaohs-ledger%40playngo?real=true"))
        // Finishing the page by hand must not make the screen run any script.
        shadowOf(webView).webViewClient.onPageFinished(webView, loaded()!!)
        assertNull(shadowOf(webView).lastEvaluatedJavascript)
    }

    @Test
    fun eachBlockAnswerShowsItsFixedDialogAndOkClosesTheGameAndOthersCloseSilently() {
        lobbyAs("uk_oliver", "Lobby2024!")
        // Each block code maps to the message its dialog must show; 0 marks a code that must close
        // the game without a dialog.
        mapOf("GENERAL_BLOCK" to R.string.alert_error_game_launch_general_block_msg, "CUSTOMER_ADDED_BLOCK" to R.string.alert_error_game_launch_customer_added_block_msg,
            "AGE_BLOCK" to R.string.alert_error_game_age_block_block_msg, "LICENSE_BLOCK" to R.string.alert_error_game_launch_license_block_msg,
            "COMPLIANCE_BLOCK" to R.string.alert_error_game_launch_compliance_block_msg, "SOME_OTHER_REFUSAL" to 0).forEach { (code, message) ->
            synchronized(backend!!.lock()) { backend!!.account("uk_oliver").addProperty("gameBlock", code) }
            // Set back to the lobby so the wait in play needs a new game screen, not the previous
            // one that is still current.
            activity = lobby
            play("Pharaoh's Ledger")
            if (message == 0) return@forEach runUntil { game.isFinishing }
            runUntil { shown(alert(), game.getString(message)) }
            // Block dialogs cannot be cancelled; only the negative button, which finishes the
            // game, leaves them.
            assertFalse(code, shadowOf(alert()!!).isCancelable)
            (alert() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            run(50)
            assertTrue(code, game.isFinishing)
        }
    }

    @Test
    fun aPickInTheLastPlayedPanelRelaunchesInPlace() {
        lobbyAs("uk_oliver", "Lobby2024!")
        play("Pharaoh's Ledger")
        runUntil { loaded() != null }
        val screen = game
        // Opens the last-played panel over the game; the clock advance lets its animation end
        // before its tiles are tapped.
        game.findViewById<View>(R.id.topbar_last_played_menu_btn).performClick()
        animate()
        play("Starfall Gems", game.findViewById(R.id.topbar_recycler_view_list))
        animate()
        runUntil { loaded()?.contains("starfall-gems") == true }
        // The second game must load in the very same screen, checked by identity.
        assertTrue(activity === screen)
    }

    @Test
    fun theDepositPageOpensInTheGameAndCloseShutsIt() {
        lobbyAs("uk_oliver", "Lobby2024!")
        play("Pharaoh's Ledger")
        val deposit = game.findViewById<View>(R.id.deposit_webview)
        game.findViewById<View>(R.id.topbar_deposit_menu_btn).performClick()
        // The deposit page opens inside the game screen from the cashier client page, and the
        // close button hides it at once.
        runUntil { deposit.visibility == View.VISIBLE }
        val url = shadowOf(deposit as android.webkit.WebView).lastLoadedUrl
        assertTrue(url, url.contains("/client/casinoappcashier"))
        game.findViewById<View>(R.id.topbar_game_close_btn).performClick()
        assertEquals(View.GONE, deposit.visibility)
    }

    @Test
    fun seGamePauseConfirmedReturnsItsCodeAndTheLobbyOpensThePausePage() {
        lobbyAs("se_anna", "Spela2024!")
        play("Pharaoh's Ledger")
        // The Swedish account gets the regulation bar; its pause link asks for confirmation, and
        // yes must finish the game with the pause result code.
        runUntil { game.findViewById<View>(R.id.swe_reg_bar).isShown }
        game.findViewById<View>(R.id.swe_reg_spelpaus).performClick()
        runUntil { shown(alert(), game.getString(R.string.alert_reg_yes)) }
        (alert() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run(50)
        assertTrue(game.isFinishing)
        assertEquals(GameLauncherActivity.RESULT_CODE_SE_REG_SPELPAUS, shadowOf(game).resultCode)
        // Feeding that result to the lobby must open the in-app browser, titled with the
        // self-exclusion deep link's name.
        shadowOf(lobby).receiveResult(game.intent, shadowOf(game).resultCode, null)
        runUntil { activity is VelbelorInternalBrowserActivity }
        assertEquals(lobby.getString(VelbelorDeepLink.SELFEXCLUSION.nameResId()), activity.intent.getStringExtra("EXTRA_PAGE_TITLE"))
    }

    @Test
    fun leavingPutsTheGameFirstInLastPlayed() {
        lobbyAs("uk_oliver", "Lobby2024!")
        play("Pharaoh's Ledger")
        leaveByBack()
        assertTrue(game.isFinishing)
        // After leaving, the game is first in last played, its id written with a plain @.
        assertEquals("pharaohs-ledger@playngo", GameLibraryModelManager.getInstance().lobbyGameFilterModel!!.lastPlayedFilterModel.games[0].gameId)
    }

    @Test
    fun backFromAGameScreenThatANewProcessRestoredClosesIt() {
        lobbyAs("uk_oliver", "Lobby2024!")
        play("Pharaoh's Ledger")
        // A new process restores the game screen alone: no lobby has loaded the game library.
        GameLibraryModelManager.getInstance().setGameLibraries(null, null, null, null, null, null)
        // Reopening from the same intent builds a new game screen without a library; back must
        // still confirm and close it.
        activity = open(game.intent)
        leaveByBack()
        assertTrue(game.isFinishing)
    }

    @Test
    fun aBalanceChangeKeepsTheScreenOnAndNoChangeLetsItGo() {
        // The screen-off timeout is set to 400 ms before launch; after a cash change the keep-on
        // flag must come on, then go again.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, 400)
        lobbyAs("uk_oliver", "Lobby2024!")
        play("Pharaoh's Ledger")
        runUntil { loaded() != null }
        run(300)
        val keepOn = { game.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0 }
        // Changes the account's cash on the server so the app's next balance read differs.
        synchronized(backend!!.lock()) { backend!!.account("uk_oliver").addProperty("cash", 240.0) }
        runUntil(done = keepOn)
        runUntil { !keepOn() }
    }

    @Test
    fun aSessionEndedWhileAwayLogsOutAndClosesOnResume() {
        lobbyAs("uk_oliver", "Lobby2024!")
        play("Pharaoh's Ledger")
        // The server's private store is reached by reflection, and the account's sessions are
        // ended under the store's lock; the game is then paused and resumed through its
        // Instrumentation, as on a return from elsewhere.
        val store = BackendServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(backend)
        synchronized(store) { store.javaClass.getDeclaredMethod("endSessions", String::class.java).apply { isAccessible = true }.invoke(store, "uk_oliver") }
        (Activity::class.java.getDeclaredField("mInstrumentation").apply { isAccessible = true }.get(game) as Instrumentation)
            .run { callActivityOnPause(game); callActivityOnResume(game) }
        // After the resume, the screen must finish and the app be logged out.
        runUntil { game.isFinishing && !GlobalVariables.isAuthenticated() }
        // The lobby receives the game's result between a pause and a resume, as on a real return,
        // and must then show its logged-out toolbar.
        lifecycle(lobby).pause()
        shadowOf(lobby).receiveResult(game.intent, shadowOf(game).resultCode, null)
        lifecycle(lobby).resume()
        assertTrue(lobby.findViewById<View>(R.id.toolbar_unauth_view).isShown)
    }
}
