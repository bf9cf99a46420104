/*
 * Session limit given as a duration in seconds with a PeriodType.
 */
package com.velbelor.unibetkit.api.models.request

import com.velbelor.unibetkit.api.models.response.PeriodType

data class SessionLimitRequest(
        val durationInSeconds: Long,
        val periodType: PeriodType,
)
