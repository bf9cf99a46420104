package com.velbelor.unibetkit.api.models.response

/**
 * The previous login, in epoch milliseconds.
 */
class LastLoginTimeStampResponse(
    val timestamp: Long? = null
)
