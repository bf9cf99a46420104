/*
 * Period types sent by name. Each typeNum is copied from PeriodTypesInt, so both enums give DAY 0,
 * WEEK 1 and MONTH 2 with the same labels.
 */
package com.velbelor.unibetkit.api.models.data

import com.velbelor.unibetkit.R

/**
 * Periods sent by name; typeNum is the number the deposit limit request takes.
 */
enum class PeriodTypesString(val typeNum: Int, val nameStringRes: Int) {
    DAY(PeriodTypesInt.DAY.typeNum, R.string.period_type_day),
    WEEK(PeriodTypesInt.WEEK.typeNum, R.string.period_type_week),
    MONTH(PeriodTypesInt.MONTH.typeNum, R.string.period_type_month)
}
