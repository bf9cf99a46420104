/*
 * Loads the casino game library and lobby through CasinoAPIFactory under Robolectric and checks
 * what that leaves in GameLibraryModelManager, CasinoApiServiceHelper's filtering and search, and
 * TournamentHelper. load reduces FetchGameLibraryCallBack to a Boolean through await, and the
 * models are read back from the manager singleton afterwards. The tournament test loads the
 * library first because it reads tournament 7101 from TournamentHelper. It logs in before fetching
 * opt-in data, because opting in acts on the logged-in customer.
 */
package com.velbelor.unibetkit.api.casino

import com.velbelor.unibetkit.BackendTest
import com.velbelor.unibetkit.api.BodyCallback
import com.velbelor.unibetkit.api.casino.interfaces.FetchGameLibraryCallBack
import com.velbelor.unibetkit.api.casino.interfaces.FetchTournamentModelCallBack
import com.velbelor.unibetkit.api.casino.models.browse.GameLibraryTagModel
import com.velbelor.unibetkit.api.casino.models.data.GameRibbonType
import com.velbelor.unibetkit.api.casino.models.data.TopWinsPeriod
import com.velbelor.unibetkit.api.casino.models.lobby.LobbyGameFilterModel
import com.velbelor.unibetkit.api.casino.models.response.GameLibraryModel
import com.velbelor.unibetkit.api.casino.models.response.GameNavigationElementModel
import com.velbelor.unibetkit.api.casino.models.response.LeaderboardModel
import com.velbelor.unibetkit.api.casino.models.tournament.MyScore
import com.velbelor.unibetkit.api.casino.models.tournament.TNOptInStatuses
import com.velbelor.unibetkit.api.casino.utils.CasinoApiServiceHelper
import com.velbelor.unibetkit.cachemanager.casino.GameLibraryModelManager
import com.velbelor.unibetkit.util.tournament.TournamentHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LobbyAndTournamentsTest : BackendTest() {

    /**
     * Both load paths report through the same callback. Only success is kept, because the loaded
     * models are read from the manager, not from the callback arguments.
     */
    private fun load(onlyPopulateLobby: Boolean = false): Boolean = await { done ->
        val callback = object : FetchGameLibraryCallBack {
            override fun onSuccess(browse: GameNavigationElementModel?, library: GameLibraryModel?, tags: GameLibraryTagModel?, lobby: LobbyGameFilterModel?) = done(true)
            override fun onError() = done(false)
        }
        if (onlyPopulateLobby) CasinoAPIFactory.get().populateLobby(callback) else CasinoAPIFactory.get().loadGameLibrary(callback)
    }

    @Test
    fun gameLibraryAndLobbyLoadWithBrowseAndSearch() {
        assertTrue(load())
        val manager = GameLibraryModelManager.getInstance()
        val library = manager.gameLibraryModel!!
        // The library holds twelve games. The populateLobby check at the end expects the same
        // count in originalGames.
        assertEquals(12, library.games!!.size)
        val lobby = manager.lobbyGameFilterModel!!

        // Keying the newest games by id makes the ribbon checks independent of the order they
        // arrive in.
        val newest = lobby.newestFilterModel.games.associateBy { it.gameId }
        assertEquals(GameRibbonType.NEW, newest["neon-critters@playngo"]!!.ribbon)
        assertEquals(GameRibbonType.EXCLUSIVES, newest["fortune-of-olympus@pragmatic"]!!.ribbon)
        assertEquals("Velbelor Picks", lobby.velbelorPicksFilterModel.title)
        assertEquals(4, lobby.velbelorPicksFilterModel.games.size)
        assertTrue(lobby.topWinsFilterModels[TopWinsPeriod.WEEK]!!.items.isNotEmpty())
        // No one is logged in during this load, and the personal top-wins model stays null.
        assertNull(lobby.myTopWinsFilterModels)
        assertEquals(2, TournamentHelper.getOpenTournament().size)

        // The live tag is found among the browse filters loaded with the library, and applying it
        // narrows the twelve games to three.
        val liveFilter = CasinoApiServiceHelper.findGameFilterModelByTag("live", manager.browseGameNavigationElementModel!!.filters, null)
        val live = CasinoApiServiceHelper.handleFiltersChange(listOf(liveFilter), library, manager.gameLibraryTagModel)
        assertEquals(3, live.size)
        assertEquals(listOf("Lightning Wheel Roulette", "European Roulette"),
            CasinoApiServiceHelper.searchGamesByName("roulette", library).mapNotNull { it.gameName }.sortedDescending())

        // With the library model cleared, populateLobby alone must fill it again.
        manager.gameLibraryModel = null
        assertTrue(load(onlyPopulateLobby = true))
        assertEquals(12, manager.gameLibraryModel!!.originalGames!!.size)
    }

    @Test
    fun tournamentDataAndOptIn() {
        assertTrue(load())
        // Opt-in acts on the logged-in customer, so the login comes before any tournament request.
        login("uk_oliver", "Lobby2024!")
        val tournament = TournamentHelper.getTournamentById(7101)
        assertEquals(3, tournament.goalCriteria.gameModels!!.size)

        // Gives a Triple of opt-in flag, own score and leaderboard, or null on error; the !! below
        // then fails the test.
        fun data(status: TNOptInStatuses): Triple<Boolean, MyScore?, LeaderboardModel>? = await { done ->
            CasinoAPIFactory.get().loadTournamentData(7101, tournament.optInType, status, object : FetchTournamentModelCallBack {
                override fun onSuccess(optinStatus: Boolean, myScoreResult: MyScore?, leaderboardModel: LeaderboardModel) =
                    done(Triple(optinStatus, myScoreResult, leaderboardModel))
                override fun onError() = done(null)
            })
        }
        assertEquals(false, data(TNOptInStatuses.OPTIN)!!.first)
        // optInCustomer must report true, while an error yields null and fails the comparison.
        assertEquals(true, await<Boolean?> { done ->
            CasinoAPIFactory.get().optInCustomer(7101, object : BodyCallback<Boolean> {
                override fun onSuccess(result: Boolean) = done(result)
                override fun onError() = done(null)
            })
        })
        val (optedIn, _, leaderboard) = data(TNOptInStatuses.OPTIN)!!
        assertTrue(optedIn)
        // After opting in, the top standing is still another player, so the customer's score does
        // not lead.
        assertEquals("Erik S.", leaderboard.playerStandings!!.first().alias)
    }
}
