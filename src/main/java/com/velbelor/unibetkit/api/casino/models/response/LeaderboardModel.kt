/*
 * Leaderboard payload pairing an id, default 0, with optional player standings.
 */
package com.velbelor.unibetkit.api.casino.models.response

import com.velbelor.unibetkit.api.casino.models.tournament.PlayerStanding

data class LeaderboardModel (
    val id : Int = 0,
    val playerStandings : List<PlayerStanding>? = null
)
