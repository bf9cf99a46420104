package com.velbelor.unibetkit.api.models.response

import com.velbelor.unibetkit.api.models.data.DepositBalance
import com.velbelor.unibetkit.api.models.data.PeriodTypesString

/**
 * The single deposit limit: no depositLimit means none is set.
 */
class DepositLimitResponse(
    val depositLimit: DepositBalance? = null,
    val periodType: PeriodTypesString? = null,
    val remainingDepositLimit: DepositBalance? = null,
    val pending: Boolean = false
)
