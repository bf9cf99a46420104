/*
 * Pairs a tournament count, default 0, with an optional tournament list.
 */
package com.velbelor.unibetkit.api.casino.models.response

import com.velbelor.unibetkit.api.casino.models.tournament.Tournament

data class TournamentsModel (
    val totalSize: Int = 0,
    val tournaments: List<Tournament>? = null
)
