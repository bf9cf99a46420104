/*
 * Wallet amounts with formatted views; formatting goes through GeneralUtils with the currency
 * code.
 */
package com.velbelor.unibetkit.api.models.data

import com.velbelor.unibetkit.util.GeneralUtils

/**
 * Wallet balance; total is cash + restricted + bonus as the server reports it.
 */
data class Balance(
    val currencyCode: String? = null,
    val cash: Double = 0.0,
    val restricted: Double = 0.0,
    val bonus: Double = 0.0,
    val total: Double = 0.0
) {
    /**
     * The cash shown includes restricted, so cash 10.0 and restricted 2.5 format as 12.5; total is
     * formatted as given, not summed.
     */
    val formattedCashWithFraction get() = GeneralUtils.getFormattedCashWithFraction(cash + restricted, currencyCode)
    val formattedBonusWithFraction get() = GeneralUtils.getFormattedCashWithFraction(bonus, currencyCode)
    val formattedTotalWithFraction get() = GeneralUtils.getFormattedCashWithFraction(total, currencyCode)

    /**
     * Strictly positive, so a bonus of 0.0 is not active.
     */
    fun hasBonusActivated() = bonus > 0
}
