/*
 * A list of remaining deposit limits, each with an amount, a remaining balance and a nullable
 * period type.
 */
package com.velbelor.unibetkit.api.models.response

import com.velbelor.unibetkit.api.models.data.PeriodTypesInt

class DepositLimitsRemainingResponse(
    val depositLimits: List<RemainingDepositLimit>? = null
)

data class RemainingDepositLimit(
    val amount: Double = 0.0,
    val remainingBalance: Double = 0.0,
    val periodType: PeriodTypesInt? = null
)
