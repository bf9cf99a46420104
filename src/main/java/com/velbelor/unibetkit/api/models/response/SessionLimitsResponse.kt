/*
 * The list defaults to null rather than empty, so readers must check it.
 */
package com.velbelor.unibetkit.api.models.response

class SessionLimitsResponse(
    val sessionLimits: List<SessionLimit>? = null
)
