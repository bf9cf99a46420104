/*
 * One deposit limit: an amount in a currency code over an integer-coded period.
 */
package com.velbelor.unibetkit.api.models.request

data class DepositLimitModel(
        val amount: Double,
        val currencyCode: String,
        val periodType: Int,
)
