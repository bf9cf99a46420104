package com.velbelor.unibetkit.api.casino.models.tournament

/**
 * The prize for the places fromPosition..toPosition (inclusive); prizeValue is its text.
 */
data class Prize(
    val fromPosition: Int? = null,
    val toPosition: Int? = null,
    val prize: Money? = null,
    val prizeValue: String? = null
)
