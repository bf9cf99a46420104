/*
 * Period choices, each with the string resource that names it on screen.
 */
package com.velbelor.unibetkit.api.models.response

import com.velbelor.unibetkit.R

/**
 * Session limit periods; the ordinal is also the deposit limit period number.
 */
enum class PeriodType(val nameStringRes: Int) {
    DAILY(R.string.period_type_day),
    WEEKLY(R.string.period_type_week),
    MONTHLY(R.string.period_type_month)
}
