/*
 * Money value whose text comes from GeneralUtils.getFormattedCash. The defaults give 0.0 with no
 * currency code.
 */
package com.velbelor.unibetkit.api.casino.models.data

import com.velbelor.unibetkit.util.GeneralUtils

data class CurrencyAmount(
    val amount: Double = 0.0,
    val currencyCode: String? = null
) {
    fun getFormattedCash(): String = GeneralUtils.getFormattedCash(amount, currencyCode)
}
