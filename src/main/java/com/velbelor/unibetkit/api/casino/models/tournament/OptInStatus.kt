/*
 * Whether the customer has opted into the tournament with this id.
 */
package com.velbelor.unibetkit.api.casino.models.tournament

data class OptInStatus(
    val tournamentId: Int = 0,
    val optedIn: Boolean = false
)
