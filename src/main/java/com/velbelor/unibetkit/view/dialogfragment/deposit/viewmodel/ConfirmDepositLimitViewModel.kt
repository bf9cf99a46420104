/*
 * Drives the deposit-limit confirmation step. It shows the chosen amount rounded next to a euro
 * symbol. On confirm it sends a weekly limit through `UserRepository` and reports the result by
 * posting `Unit` to either `depositSetSuccessfully` or `depositSetError`. Return posts `dismiss`.
 * The proof link posts a fixed address on `openUrl`, and the view clears it through `urlOpened`.
 */
package com.velbelor.unibetkit.view.dialogfragment.deposit.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lorveren.kindredkit.util.extensions.Link
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.api.models.data.PeriodTypesString
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.view.dialogfragment.deposit.model.DepositLimitDescription
import com.velbelor.unibetkit.view.dialogfragment.deposit.repository.UserRepository
import com.velbelor.unibetkit.view.nafbase.helper.Event

import kotlin.math.roundToInt

import kotlinx.coroutines.launch

class ConfirmDepositLimitViewModel(
    private val depositLimitAmount: Double?,
    private val userRepository: UserRepository
) : ViewModel() {

    private val _depositSetSuccessfully = MutableLiveData<Unit>()
    val depositSetSuccessfully: LiveData<Unit>
        get() = _depositSetSuccessfully

    private val _depositSetError = MutableLiveData<Unit>()
    val depositSetError: LiveData<Unit>
        get() = _depositSetError

    private val _dismiss = MutableLiveData<Unit>()
    val dismiss: LiveData<Unit>
        get() = _dismiss

    /**
     * Rounded to a whole number for display: 250.6 shows as "251" and 250.4 as "250". The sent
     * value is not rounded.
     */
    val depositLimitDescription = MutableLiveData<DepositLimitDescription>().apply {
        value = DepositLimitDescription(
            description = R.string.confirm_deposit_limit_desc,
            currencySymbol = R.string.amount_currency_euro,
            amount = depositLimitAmount?.roundToInt().toString()
        )
    }

    private val _openUrl = MutableLiveData<String>()
    val openUrl: LiveData<String>
        get() = _openUrl

    /**
     * The lambda given with `LINK_TAG_PROOF` is the only code that sets `_openUrl`.
     */
    private val proofLink = Link(LINK_TAG_PROOF) {
        _openUrl.value = URL_PROOF
    }

    // Cleared once handed on, so a restored dialog's observer doesn't open the address again.
    fun urlOpened() {
        _openUrl.value = null
    }

    fun onConfirmClicked() {
        // `viewModelScope` is cancelled when this model is cleared, so closing the dialog
        // mid-request drops the result.
        viewModelScope.launch {
            // A null amount is sent as 0.0. The period is always the `WEEK` type.
            val status = userRepository.setDepositLimit(
                amount = depositLimitAmount ?: 0.0,
                currency = GlobalVariables.CURRENCY,
                period = PeriodTypesString.WEEK.typeNum
            ).status
            // Any status other than `Success` or `Error` leaves both outcome streams untouched.
            when {
                status is Event.Success -> _depositSetSuccessfully.value = Unit
                status is Event.Error -> _depositSetError.value = Unit
            }
        }
    }

    fun onReturnClicked() {
        _dismiss.value = Unit
    }

    fun getProofLink() = proofLink

    companion object {
        private const val LINK_TAG_PROOF = "#proof"
        private const val URL_PROOF = "https://www.nbb.be/nl/kredietcentrales/kredieten-aan-particulieren/raadpleging/raadpleging-internet"
    }
}
