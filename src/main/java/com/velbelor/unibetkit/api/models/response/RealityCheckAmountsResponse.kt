package com.velbelor.unibetkit.api.models.response

import com.velbelor.unibetkit.api.casino.models.data.CurrencyAmount

/**
 * Play since login: duration in milliseconds, amounts wagered and won or lost.
 */
class RealityCheckAmountsResponse(
    val duration: Long? = null,
    val wagered: CurrencyAmount? = null,
    val winLoss: CurrencyAmount? = null
)
