/*
 * Wraps the market answer; secureUrl is null when market or the field is absent.
 */
package com.velbelor.unibetkit.api.models.response

class MarketResponse(
    val market: Market? = null
) {
    class Market(
        val secureUrl: String? = null
    )
}
