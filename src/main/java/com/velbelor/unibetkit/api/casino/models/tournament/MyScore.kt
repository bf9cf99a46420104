/*
 * The customer's tournament place and score, each with its own validity check.
 */
package com.velbelor.unibetkit.api.casino.models.tournament

/**
 * The customer's standing; place 0 or none means not placed yet.
 */
data class MyScore(
    val place: Int? = null,
    val score: Double? = null
) {
    /**
     * Null is read as 0, so null, 0 and negative places all fail.
     */
    fun isValidPlace() = (place ?: 0) > 0

    fun isValidScore() = score != null
}
