/*
 * Loads the customer's profile from the API and reduces it to name, phone, email, street and city
 * for a review-needed dialog, exposing the result or an error status code as LiveData.
 * getCustomerDetailsFromProfile launches in viewModelScope, switches to the IO dispatcher and
 * passes a callback whose success path hands the response to getCustomerDetails, which posts to
 * customerData. Both LiveData are updated with postValue, so observers receive values on the main
 * thread.
 */
package com.velbelor.unibetkit.view.dialogfragment.reviewNeeded

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lorveren.kindredkit_tracking.tealium.TrackerUserData
import com.velbelor.unibetkit.api.ApiVelbelorFactory
import com.velbelor.unibetkit.api.BodyWithErrorCodeCallback
import com.velbelor.unibetkit.api.models.data.ContactInformation
import com.velbelor.unibetkit.api.models.response.CustomerProfileResponse
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.helper.coroutine.DefaultDispatcherProvider
import com.velbelor.unibetkit.helper.coroutine.DispatcherProvider
import com.velbelor.unibetkit.model.CustomerReviewNeededData

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The dispatcher provider is a constructor parameter with a default, so a different provider can
 * be passed in.
 */
internal class ReviewNeededViewModel(private val dispatchers: DispatcherProvider = DefaultDispatcherProvider()) : ViewModel() {

    private val _customerData = MutableLiveData<CustomerReviewNeededData>()
    val customerData: LiveData<CustomerReviewNeededData>
        get() = _customerData

    private val _onError = MutableLiveData<Int>()
    val onError = _onError

    //region properties

    private val apiService by lazy {
        // Created on first use and shared by the profile request and markReviewed.
        ApiVelbelorFactory.get()
    }

    //endregion properties

    //region functions

    /**
     * Function to access customer details for review needed call
     */
    private fun getCustomerDetails(customerProfileResponse: CustomerProfileResponse) {
        val address = customerProfileResponse.contactInformation?.postalAddress
        // Missing fields become empty strings, so the posted data always holds six non-null
        // strings.
        val firstName = customerProfileResponse.firstName ?: ""
        val lastName = customerProfileResponse.lastName ?: ""
        // The phone number wins over the mobile number: with phoneNumber null and mobileNumber
        // set, the mobile number is used; with both null, the result is empty.
        val phoneNumber = customerProfileResponse.contactInformation?.getPhoneNumberForReview() ?: ""
        val email = customerProfileResponse.email ?: ""
        val street = address?.street ?: ""
        val city = address?.postalCodeCity() ?: ""
        _customerData.postValue(
            CustomerReviewNeededData(firstName, lastName, phoneNumber, email, street, city)
        )
    }

    private fun ContactInformation.getPhoneNumberForReview(): String {
        return this.phoneNumber ?: this.mobileNumber ?: ""
    }

    fun getCustomerDetailsFromProfile() {
        viewModelScope.launch {
            withContext(dispatchers.io()) {
                apiService.getCustomerProfileWithoutBalance(object : BodyWithErrorCodeCallback<Any> {
                    override fun onError(statusCode: Int) {
                        _onError.postValue(statusCode)
                    }
                    override fun onSuccess(result: Any?) {
                        (result as? CustomerProfileResponse)?.let {
                            getCustomerDetails(it)
                        }

                    }
                })
            }
        }
    }

    /**
     * Built anew on each read, so it reflects the current global values.
     */
    val trackingUserData: TrackerUserData get() {
        return TrackerUserData(GlobalVariables.CUSTOMER_ID, GlobalVariables.JURISDICTION, GlobalVariables.LOCALE, GlobalVariables.CLIENT_ID)
    }

    fun markReviewed() {
        // Called directly on the caller's thread, with no dispatcher switch and no result observed
        // here.
        apiService.setMarkReviewed()
    }
    //endregion functions
}
