/*
 * Drives the lobby's browse filter and search dialogs against the server's game data. It checks
 * the counts they show, the filtered lobby list, and the way from a search hit to the game. lobby
 * waits until the "New Games" section is on screen, and dialog returns the decor view of a dialog
 * fragment found by tag. tap finds a view by its exact text and clicks the nearest ancestor with a
 * click listener. The counts are those of the bundled data, and a test edits the navigation
 * through dataWith when it needs another structure.
 */
package com.velbelor.casino

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.velbelor.casino.views.game.activities.GameLauncherActivity
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import com.velbelor.casino.views.lobby.fragments.GameDetailDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BrowseSearchTest : AppTest() {
    private fun lobby(dataDir: File? = null) {
        startBackend(dataDir)
        launch { activity is LobbyActivity && texts(activity.window.decorView).contains("New Games") }
    }

    private fun dialog(tag: String): View {
        run(100)
        // Throws when no fragment has the tag yet or it has no dialog; the 100 ms run before gives
        // the transaction time to commit.
        return ((activity as FragmentActivity).supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView
    }

    /**
     * Depth first, the first exact text match wins; hidden views are searched too.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun tap(view: View, text: String) {
        var target = find(view, text)!!
        // Climbs from the text to the first ancestor with a click listener, since a row usually
        // takes the click on its container; with none, the topmost view is clicked.
        while (!target.hasOnClickListeners() && target.parent is View) target = target.parent as View
        target.performClick()
        run(100)
    }

    private fun browse(): View {
        activity.findViewById<View>(R.id.lobby_browse_btn).performClick()
        return dialog("BrowseFilterDialogFragment")
    }

    private fun count(view: View) = view.findViewById<TextView>(R.id.browse_filter_num_games).text.toString()

    @Test
    fun tagNarrowsTheCountAndDoneFiltersTheLobby() {
        lobby()
        val filter = browse()
        // With nothing chosen all twelve games count; the tag narrows to seven, and Done must show
        // the same count as the lobby's result title.
        assertEquals("12 games", count(filter))
        tap(filter, "Slots")
        assertEquals("7 games", count(filter))
        filter.findViewById<View>(R.id.browse_filter_done_btn).performClick()
        run(100)
        assertEquals("7 games", activity.findViewById<TextView>(R.id.lobby_browse_result_title).text.toString())
        assertTrue(texts(activity.findViewById(R.id.lobby_browse_result_list)).containsAll(listOf("Starfall Gems", "Pharaoh's Ledger")))
    }

    @Test
    fun providerPickNarrowsTheCountAndClearAllRestoresIt() {
        lobby()
        val filter = browse()
        filter.findViewById<View>(R.id.group_filter_option).performClick()
        run(100)
        // The provider picker is the newest alert; the item at position 1 must then show on the
        // option and narrow to four games.
        val providers = (alert() as AlertDialog).listView
        providers.performItemClick(null, 1, 1)
        run(100)
        assertEquals("NetEnt", filter.findViewById<TextView>(R.id.group_filter_option).text.toString())
        assertEquals("4 games", count(filter))
        tap(filter, "Slots")
        // Provider and tag combine: three games match both.
        assertEquals("3 games", count(filter))
        filter.findViewById<View>(R.id.browse_filter_clearall_btn).performClick()
        run(100)
        // Clear all drops the provider and the tag, so the count returns to the full twelve.
        assertEquals("12 games", count(filter))
    }

    @Test
    fun uncheckingATagWithSubFiltersKeepsTheOtherGroupsTags() {
        // The providers as a group of tags rather than the provider picker
        val nav = File("../stubs/backend/data/navigation.json").readText().replace("\"7-585235\", \"name\": \"Providers\"", "\"7-585299\", \"name\": \"Providers\"")
        lobby(dataWith("navigation.json" to nav))
        val filter = browse()
        tap(filter, "NetEnt")
        assertEquals("4 games", count(filter))
        // Two taps check and uncheck the tag; the count must come back to the provider tag's four,
        // so unchecking clears only that group's tags.
        tap(filter, "Table & Cards")
        tap(filter, "Table & Cards")
        assertEquals("4 games", count(filter))
    }

    @Test
    fun menuEntryWithATagTheNavigationLacksStillOpensTheFilter() {
        // Renaming the tag in the navigation leaves the slots menu entry with a tag no section
        // has; the filter must still open, counting all games.
        val nav = File("../stubs/backend/data/navigation.json").readText().replace("[\"slots\"]", "[\"videoslots\"]")
        lobby(dataWith("navigation.json" to nav))
        // The drawer opens without animation, and the run lets it settle before the entry is
        // clicked.
        activity.findViewById<DrawerLayout>(R.id.lobby_drawer).openDrawer(GravityCompat.START, false)
        run(300)
        activity.findViewById<View>(R.id.slots_menu_item).performClick()
        assertEquals("12 games", count(dialog("BrowseFilterDialogFragment")))
    }

    private fun search(text: String): View {
        activity.findViewById<View>(R.id.lobby_search_btn).performClick()
        val view = dialog("SearchGamesFragment")
        // Setting the text starts the search; the run lets the results update before the caller
        // reads them.
        view.findViewById<EditText>(R.id.search_edittext).setText(text)
        run(100)
        return view
    }

    @Test
    fun searchHitOpensTheGameDetailWhichStartsTheGame() {
        lobby()
        // Tapping the hit opens the game detail dialog; play for fun must then start the game
        // screen.
        tap(search("pharaoh"), "Pharaoh's Ledger")
        val detail = dialog(GameDetailDialogFragment.TAG)
        detail.findViewById<View>(R.id.game_detail_play_for_fun_btn).performClick()
        runUntil { activity is GameLauncherActivity }
    }

    @Test
    fun searchWithoutHitShowsTheEmptyView() {
        lobby()
        val view = search("zzz")
        // For a term with no hits the empty view shows and the result list is gone.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.search_games_recycler_view_empty_view).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.search_games_recycler_view).visibility)
    }
}
