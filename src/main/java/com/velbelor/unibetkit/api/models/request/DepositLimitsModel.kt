/*
 * Wraps a list of DepositLimitModel entries so that several limits are sent together.
 */
package com.velbelor.unibetkit.api.models.request

data class DepositLimitsModel(
        val limits: List<DepositLimitModel>
)
