package com.velbelor.unibetkit.view.dialogfragment.deposit.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.velbelor.unibetkit.api.ApiVelbelorClient
import com.velbelor.unibetkit.view.dialogfragment.deposit.repository.UserRepository

/**
 * Factory for the [ConfirmDepositLimitViewModel]
 */
class ConfirmDepositLimitViewModelFactory(
    private val depositAmount: Double?
) : ViewModelProvider.Factory {
    /**
     * modelClass is never checked. Every request gets this ViewModel, with a new UserRepository
     * built on ApiVelbelorClient.get().
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ConfirmDepositLimitViewModel(
            depositLimitAmount = depositAmount,
            userRepository = UserRepository(ApiVelbelorClient.get())
        ) as T
    }
}
