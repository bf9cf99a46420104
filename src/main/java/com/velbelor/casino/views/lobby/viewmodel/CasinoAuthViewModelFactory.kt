/*
 * Creates CasinoAuthViewModel from the stored country lists and dialog flag, so that a
 * ViewModelProvider can build it.
 */
package com.velbelor.casino.views.lobby.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class CasinoAuthViewModelFactory(private val eighteenPlusCountries: List<String>,
                                          private val shouldShowDataAccuracyDialog: Boolean,
                                          private val changeDepositLimitCountries: List<String>): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not read, and each request yields a new CasinoAuthViewModel built from the
        // stored arguments.
        return CasinoAuthViewModel(eighteenPlusCountries, shouldShowDataAccuracyDialog, changeDepositLimitCountries) as T
    }
}
