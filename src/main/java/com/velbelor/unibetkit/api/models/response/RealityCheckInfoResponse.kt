package com.velbelor.unibetkit.api.models.response

/**
 * The customer's reality check interval in minutes; 0 means none.
 */
class RealityCheckInfoResponse(
    @JvmField val interval: Long = 0
)
