/*
 * Holds the string resources and the amount used to format a deposit limit sentence.
 */
package com.velbelor.unibetkit.view.dialogfragment.deposit.model

import androidx.annotation.StringRes

class DepositLimitDescription(
    @StringRes val  description:Int,
    @StringRes val  currencySymbol:Int,
    val  amount:String
)
