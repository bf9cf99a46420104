/*
 * Wraps an optional list of opt-in statuses, null when not supplied.
 */
package com.velbelor.unibetkit.api.casino.models.response

import com.velbelor.unibetkit.api.casino.models.tournament.OptInStatus

data class OptInStatusesModel(
    val optInStatuses: List<OptInStatus>? = null
)
