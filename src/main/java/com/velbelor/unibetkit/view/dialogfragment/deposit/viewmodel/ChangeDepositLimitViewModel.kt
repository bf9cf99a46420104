/*
 * Drives the deposit-limit entry step. Each string passed in becomes a preset that, when clicked,
 * writes its text into `amount`. Every change to `amount` recomputes `isAmountValid`. Submitting
 * parses `amount` and posts it on `launchConfirm`, which the view clears again through
 * `confirmLaunched`.
 */
package com.velbelor.unibetkit.view.dialogfragment.deposit.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.lorveren.kindredkit.util.extensions.isValidAmount
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.view.dialogfragment.deposit.model.ChangeDepositAmount
import com.velbelor.unibetkit.view.dialogfragment.deposit.model.ChangeDepositAmountList

class ChangeDepositLimitViewModel(private val depositAmountList: Array<String>) : ViewModel() {

    val amount = MutableLiveData<String>()

    private val _launchConfirm = MutableLiveData<Double>()
    val launchConfirm: LiveData<Double>
        get() = _launchConfirm

    /**
     * Built once at construction from the constructor array, with the euro string resource as the
     * currency for every preset.
     */
    val depositAmountsAndCurrency = MutableLiveData<ChangeDepositAmountList>().apply {
        value = prepareDepositAmount(depositAmountList)
    }

    /**
     * Stays null until `amount` gets its first value. After that it follows each edit or preset
     * click.
     */
    val isAmountValid = MediatorLiveData<Boolean>().apply {
        addSource(amount) {
            value = it.isValidAmount()
        }
    }

    private fun prepareDepositAmount(values: Array<String>): ChangeDepositAmountList {
        // Presets share this model's `amount`, so a click works just like typing the same text.
        val depositAmounts = values.map { value ->
            ChangeDepositAmount(
                value,
                clickAction = { amountName -> amount.value = amountName }
            )
        }

        return ChangeDepositAmountList(
            depositAmounts = depositAmounts,
            currencyResId = R.string.amount_currency_euro
        )
    }

    fun onSubmitClicked() {
        // With nothing entered, this returns without emitting, and the confirm step does not open.
        val amount = amount.value?.toDouble() ?: return
        _launchConfirm.value = amount
    }

    // Cleared once handed on, so a restored dialog's observer doesn't open the confirm step again.
    fun confirmLaunched() {
        _launchConfirm.value = null
    }
}
