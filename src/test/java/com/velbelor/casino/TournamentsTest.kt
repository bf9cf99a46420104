/*
 * UI tests of the lobby's tournaments against the mock backend: the list in the drawer menu, the
 * detail screen with leaderboard and the user's own row, opting in, the terms dialog, starting a
 * game from a tournament, and the game grid adapter. Each test begins with lobbyAs, which brings
 * up the lobby as a guest or a logged-in user. It then drives the screen with find and tap, which
 * look for views by their visible text, and waits with the inherited run and runUntil.
 */
package com.velbelor.casino

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velbelor.casino.views.game.activities.GameLauncherActivity
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import com.velbelor.casino.views.lobby.adapters.GameRecycleViewAdapter
import com.velbelor.unibetkit.api.casino.models.data.GameModel
import com.velbelor.unibetkit.global.GlobalVariables
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TournamentsTest : AppTest() {
    private val lobby get() = activity as LobbyActivity
    /**
     * A getter, so each read collects the texts of whichever activity is current at that moment.
     */
    private val screen get() = texts(activity.window.decorView)

    /**
     * The launch waits until the lobby shows "New Games", so its content has loaded. With no user
     * it stops there as a guest; with one, it logs in, waits for the global authentication flag
     * and then runs 300 more so post-login updates can land.
     */
    private fun lobbyAs(user: String? = null, password: String = "") {
        startBackend()
        launch { activity is LobbyActivity && texts(activity.window.decorView).contains("New Games") }
        if (user == null) return
        logIn(user, password)
        runUntil { GlobalVariables.isAuthenticated() }
        run(300)
    }

    /**
     * Depth-first search in child index order, so the earliest match in layout order wins. The
     * whole text must equal text, and views that are not shown are skipped.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Text views often lack a click listener, so the search climbs the parents to the first view
     * that has one and clicks it. If none has one, the topmost View ancestor is clicked. It throws
     * when no shown view carries the text.
     */
    private fun tap(text: String, view: View = activity.window.decorView) {
        var target = find(view, text)!!
        while (!target.hasOnClickListeners() && target.parent is View) target = target.parent as View
        target.performClick()
        run(200)
    }

    private fun tournaments() {
        // Opened without animation, so the menu item is reachable after a short run.
        activity.findViewById<DrawerLayout>(R.id.lobby_drawer).openDrawer(GravityCompat.START, false)
        run(300)
        activity.findViewById<View>(R.id.tournaments_menu_item).performClick()
        run(200)
    }

    private fun detail(name: String) {
        tournaments()
        tap(name)
        // The detail screen counts as loaded once its header goal view is shown.
        runUntil { activity.findViewById<View>(R.id.tn_header_goal)?.isShown == true }
    }

    @Test
    fun menuListsTheServedTournaments() {
        lobbyAs()
        tournaments()
        assertTrue(screen.toString(), screen.containsAll(listOf("Spring Slots Sprint", "Live Roulette Weekender")))
    }

    @Test
    fun detailShowsTheLeaderboardAndMyScore() {
        lobbyAs("se_anna", "Spela2024!")
        detail("Spring Slots Sprint")
        runUntil { screen.contains("Erik S.") }
        // The parent of the "my score" label is the whole row, whose texts read in order: rank,
        // label, score, prize.
        val myScore = find(activity.window.decorView, activity.getString(R.string.tournament_my_score))!!.parent as View
        // Matches a space, no-break space or narrow no-break space between two digits, i.e. a
        // thousands separator. Removing it turns "18 420" into "18420", so the checks do not
        // depend on how the locale groups digits.
        val digits = Regex("(?<=\\d)[\\s\u00a0\u202f](?=\\d)")
        assertEquals(listOf("5", "My score", "3200", "€50"), texts(myScore).map { it.replace(digits, "") })
        val leader = find(activity.window.decorView, "Erik S.")!!.parent as View
        assertEquals(listOf("1", "Erik S.", "18420", "€1,000"), texts(leader).map { it.replace(digits, "") })
    }

    @Test
    fun optInPostsAndTheDetailShowsOptedIn() {
        lobbyAs("uk_oliver", "Lobby2024!")
        detail("Spring Slots Sprint")
        runUntil { screen.contains(activity.getString(R.string.tournament_optin)) }
        tap(activity.getString(R.string.tournament_optin))
        runUntil { screen.contains(activity.getString(R.string.tournament_optedin)) }
        // The account is read under the backend's lock, as the server thread writes it; 7101 is
        // the id this tournament carries, as the game test below also asserts.
        assertTrue(synchronized(backend!!.lock()) { backend!!.account("uk_oliver").getAsJsonArray("optIns").toString() }.contains("7101"))
    }

    @Test
    fun termsShowTheTextOfTheGoalCriteria() {
        lobbyAs()
        detail("Live Roulette Weekender")
        activity.findViewById<View>(R.id.tn_header_tc).performClick()
        run(200)
        // The dialog is found by its fragment tag; requireView throws if its view does not exist
        // yet, hence the run before.
        val terms = (lobby.supportFragmentManager.findFragmentByTag("TournamentTCDialogFragment") as DialogFragment).requireView()
        assertEquals(activity.getString(R.string.tournament_tc_no_rounds_description), terms.findViewById<TextView>(R.id.tn_tc_text).text.toString())
    }

    @Test
    fun gameOfAnOngoingTournamentShowsItsPanelInTheGameScreen() {
        lobbyAs("se_anna", "Spela2024!")
        detail("Spring Slots Sprint")
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.tn_detail_list)
        // Scrolls to the end so the later rows are bound; find only sees children the RecyclerView
        // has laid out.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        run(200)
        tap("Starfall Gems", list)
        runUntil { activity is GameLauncherActivity }
        // The launcher intent carries the tournament id; 0 would mean the extra is missing.
        assertEquals(7101, activity.intent.getIntExtra(GameLauncherActivity.TOURNAMENT_ID, 0))
        val button = activity.findViewById<View>(R.id.topbar_tn_menu_btn)
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        runUntil { screen.contains("Spring Slots Sprint") && screen.contains("Erik S.") }
    }

    @Test
    fun aTournamentGridGivenItsGamesLaterShowsThem() {
        // Built outside any activity: the adapter gets the tournament id at construction and its
        // games only later through setData.
        val adapter = GameRecycleViewAdapter(app, 7101)
        val list = RecyclerView(app).apply { layoutManager = LinearLayoutManager(app); this.adapter = adapter }
        adapter.setData(listOf(GameModel().apply { gameName = "Starfall Gems" }))
        // Measuring and laying out by hand at 1000×1000 px makes the list bind its first row
        // without a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 1000)
        assertEquals("Starfall Gems", list.getChildAt(0).findViewById<TextView>(R.id.game_item_title).text.toString())
    }
}
