package com.velbelor.unibetkit.view.dialogfragment.deposit.viewmodel.shared

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds one-shot dialog requests as LiveData. Setters assign value, so call them on the main
 * thread; a request that was handled is cleared, so a recreated activity's observers don't get it
 * again.
 */
class DepositLimitReminderViewModel : ViewModel() {
    private val _openUrl = MutableLiveData<String>()
    val openUrl: LiveData<String> = _openUrl
    private val _close = MutableLiveData<Unit>()
    val close: LiveData<Unit> = _close

    private val _showDepositLimitConfirmDialog = MutableLiveData<Double>()
    val showDepositLimitConfirmDialog: LiveData<Double> = _showDepositLimitConfirmDialog

    fun close() {
        _close.value = Unit
    }

    fun loadUrl(url: String) {
        _openUrl.value = url
    }

    fun showConfirm(amount: Double) {
        _showDepositLimitConfirmDialog.value = amount
    }

    fun urlOpened() {
        _openUrl.value = null
    }

    fun confirmShown() {
        _showDepositLimitConfirmDialog.value = null
    }
}
