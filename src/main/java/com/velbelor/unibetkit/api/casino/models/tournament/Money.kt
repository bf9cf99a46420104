/*
 * An amount with its currency code; the amount defaults to 0.0.
 */
package com.velbelor.unibetkit.api.casino.models.tournament

data class Money(
    val amount: Double = 0.0,
    val currency: String? = null
)
