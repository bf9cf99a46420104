/*
 * One session limit of its period, both times in seconds; defaults are DAILY and 0.
 */
package com.velbelor.unibetkit.api.models.response

class SessionLimit(
    val periodType: PeriodType = PeriodType.DAILY,
    val limitDurationInSeconds: Long = 0,
    val remainingLoginTimeInSeconds: Long = 0
)
