/*
 * Groups deposit amount choices with the string resource used as their currency prefix.
 */
package com.velbelor.unibetkit.view.dialogfragment.deposit.model

import androidx.annotation.StringRes

class ChangeDepositAmountList(
    val depositAmounts: List<ChangeDepositAmount>,
    @StringRes val currencyResId: Int
)
