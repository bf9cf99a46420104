/*
 * Pairs a profile answer with a balance answer. The two date getters return null when no profile
 * is set or when the profile lacks that date.
 */
package com.velbelor.unibetkit.api.models.response

/**
 * The session's profile and balance, cached together in AuthManager.
 */
class AuthProfileResponse {
    var customerProfileResponse: CustomerProfileResponse? = null
    var getBalanceResponse: GetBalanceResponse? = null

    fun getCustomerTCLastAcceptDate() = customerProfileResponse?.termsAndConditionsAcceptedDate

    fun getCustomerPrivacyLastAcceptDate() = customerProfileResponse?.privacyNoticeAcceptedDate
}
