/*
 * Passes depositAmounts into the view model's constructor; it returns a
 * ChangeDepositLimitViewModel for any asked class, so asking for another type fails with
 * ClassCastException where the result is used.
 */
package com.velbelor.unibetkit.view.dialogfragment.deposit.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Factory for the [ChangeDepositLimitViewModel] with the preset amounts to offer.
 */
class ChangeDepositLimitViewModelFactory(
    private val depositAmounts: Array<String>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ChangeDepositLimitViewModel(depositAmounts) as T
    }
}
