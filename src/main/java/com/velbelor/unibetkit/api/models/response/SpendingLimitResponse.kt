package com.velbelor.unibetkit.api.models.response

import com.velbelor.unibetkit.api.models.data.LossLimit

/**
 * Loss limits keyed by product name.
 */
class SpendingLimitResponse(
    val spendingData: Map<String, List<LossLimit>>? = null
)
