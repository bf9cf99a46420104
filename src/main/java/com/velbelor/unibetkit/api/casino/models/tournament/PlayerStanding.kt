/*
 * One leaderboard row: position, alias and score; position defaults to 0.
 */
package com.velbelor.unibetkit.api.casino.models.tournament

data class PlayerStanding(
    val position: Int = 0,
    val alias: String? = null,
    val score: Double? = null
)
