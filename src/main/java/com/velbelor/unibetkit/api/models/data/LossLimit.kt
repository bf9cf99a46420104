/*
 * A loss limit for one period; the defaults are DAY with a 0.0 limit and 0.0 remaining.
 */
package com.velbelor.unibetkit.api.models.data

class LossLimit(
    val limitType: PeriodTypesString = PeriodTypesString.DAY,
    val limitAmount: Double = 0.0,
    val remainingBalance: Double = 0.0
)
