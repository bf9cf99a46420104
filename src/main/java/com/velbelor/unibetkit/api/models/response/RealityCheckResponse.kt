/*
 * Reality check interval answer; interval defaults to 0.
 */
package com.velbelor.unibetkit.api.models.response

class RealityCheckResponse(
    val interval: Long = 0
)
