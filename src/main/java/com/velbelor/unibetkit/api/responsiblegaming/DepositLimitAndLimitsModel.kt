/*
 * Holds the single and multiple deposit limit responses and answers whether limits are set, using
 * a flag to choose between the single-limit check and the all-limits check.
 */
package com.velbelor.unibetkit.api.responsiblegaming

import com.velbelor.unibetkit.api.models.response.DepositLimitResponse
import com.velbelor.unibetkit.api.models.response.DepositLimitsResponse

class DepositLimitAndLimitsModel(
    var depositLimitResponse: DepositLimitResponse? = null,
    var depositLimitsResponse: DepositLimitsResponse? = null,
) {
    fun hasDepositLimit() = this.depositLimitResponse?.depositLimit?.amount != null

    fun hasDepositLimitOrLimits(isSingleDeposit: Boolean): Boolean {
        return if (isSingleDeposit) hasDepositLimit()
        else hasSetAllDepositLimits()
    }

    // True only when exactly three active limits carry a non-negative amount.
    fun hasSetAllDepositLimits(): Boolean {
        // A null response or null active list yields null, which is not 3, so the result is false.
        return depositLimitsResponse?.active?.count { it.amount >= 0 } == 3
    }
}
