/*
 * Each call reads the list afresh from GameLibraryModelManager's lobby filter model, so results
 * follow the latest load, and a missing level of that chain gives an empty list.
 */
package com.velbelor.unibetkit.util.tournament

import com.velbelor.unibetkit.api.casino.models.tournament.TNStatuses
import com.velbelor.unibetkit.api.casino.models.tournament.Tournament
import com.velbelor.unibetkit.cachemanager.casino.GameLibraryModelManager

/**
 * Looks up the tournaments of the last lobby load; a miss gives a Tournament with id -1.
 */
object TournamentHelper {

    private fun tournaments(): List<Tournament> =
        GameLibraryModelManager.getInstance().lobbyGameFilterModel?.tournamentFilterModel?.tournamentsModel?.tournaments.orEmpty()

    @JvmStatic
    fun getOpenTournament(): ArrayList<Tournament> = ArrayList(tournaments().filter { it.status != TNStatuses.FINISHED })

    @JvmStatic
    fun getTournamentById(tournamentId: Int): Tournament = tournaments().firstOrNull { it.id == tournamentId } ?: Tournament()

    /**
     * The ongoing tournament the game counts for.
     */
    @JvmStatic
    fun getTournamentByGameId(gameId: String?): Tournament =
        tournaments().firstOrNull { it.status == TNStatuses.ONGOING && gameId != null && it.goalCriteria.games?.contains(gameId) == true }
            ?: Tournament()
}
