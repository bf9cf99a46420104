/*
 * Adds to game tap callbacks a notice sent after the detail view has rebound its rows for new
 * tournament data.
 */
package com.velbelor.casino.widgets.tournament

import com.velbelor.casino.views.lobby.interfaces.GameItemClickListener

/**
 * Listener of a tournament detail: its games are tapped, and its data reloaded.
 */
interface TournamentGameListener : GameItemClickListener {
    fun tournamentDataReload()
}
