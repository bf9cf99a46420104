/*
 * An amount and a currency code, 0.0 and null by default. Because toString is overridden, string
 * templates and concatenation show the formatted value.
 */
package com.velbelor.unibetkit.api.models.response

import com.velbelor.unibetkit.util.GeneralUtils

/**
 * Net loss of the last twelve months; toString gives it formatted with its currency.
 */
class AccumulatedLossResponse(
    val amount: Double = 0.0,
    val currency: String? = null
) {
    override fun toString(): String = GeneralUtils.getFormattedCash(amount, currency)
}
