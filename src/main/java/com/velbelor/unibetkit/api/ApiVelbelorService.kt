/*
 * Declares the client contract for remote calls. Each method takes its inputs plus a callback
 * typed to the response model it delivers, and the interface declares no properties, so callers
 * must pass product, jurisdiction and locale again on every call that needs them. Overloads of
 * getCustomerBalance, getClientLink and getLoginMethods differ only in callback type or extra
 * arguments. The callback is nullable in both login methods, the three profile calls,
 * validateCustomerSession, continueLoginWithBankIDAPI and getTcAndPrivacyLastUpdateDate. Every
 * other method with a callback requires one.
 */
package com.velbelor.unibetkit.api

import com.velbelor.unibetkit.api.authentication.AuthLoginCallBack
import com.velbelor.unibetkit.api.authentication.AuthLoginMobileBankIDCallBack
import com.velbelor.unibetkit.api.authentication.AuthLoginServiceCallBack
import com.velbelor.unibetkit.api.models.request.DepositLimitModel
import com.velbelor.unibetkit.api.models.request.DepositLimitsModel
import com.velbelor.unibetkit.api.models.request.ForgotPasswordRequest
import com.velbelor.unibetkit.api.models.request.LoginRequest
import com.velbelor.unibetkit.api.models.request.SessionLimitRequest
import com.velbelor.unibetkit.api.models.request.UserStatisticsRequest
import com.velbelor.unibetkit.api.models.response.AccumulatedLossResponse
import com.velbelor.unibetkit.api.models.response.Consent
import com.velbelor.unibetkit.api.models.response.ConsentResponse
import com.velbelor.unibetkit.api.models.response.DepositLimitResponse
import com.velbelor.unibetkit.api.models.response.DepositLimitsRemainingResponse
import com.velbelor.unibetkit.api.models.response.DepositLimitsResponse
import com.velbelor.unibetkit.api.models.response.LastLoginTimeStampResponse
import com.velbelor.unibetkit.api.models.response.LoginMethodsResponse
import com.velbelor.unibetkit.api.models.response.MarketResponse
import com.velbelor.unibetkit.api.models.response.RealityCheckAmountsResponse
import com.velbelor.unibetkit.api.models.response.ReviewNeededDetail
import com.velbelor.unibetkit.api.models.response.SessionLimit
import com.velbelor.unibetkit.api.models.response.SessionLimitsResponse
import com.velbelor.unibetkit.api.models.response.SetDepositLimitResponse
import com.velbelor.unibetkit.api.models.response.SpendingLimitResponse
import com.velbelor.unibetkit.api.models.response.TCAndPrivacyContentResponse
import com.velbelor.unibetkit.api.models.response.TcAndPrivacyLastUpdateDateResponse
import com.velbelor.unibetkit.api.models.response.UserBlockResponse
import com.velbelor.unibetkit.api.models.response.UserMessagesResponse
import com.velbelor.unibetkit.api.models.response.VerificationDetail
import com.velbelor.unibetkit.api.models.response.VerificationUpdateNeededResponse
import com.velbelor.unibetkit.app.VelbelorProduct
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLinkInterface

/**
 * Every call returns Unit and reports its outcome only through the callback argument, so methods
 * with no callback give the caller no result or error signal. Instances come from
 * ApiVelbelorFactory.get().
 */
interface ApiVelbelorService {
    /**
     * The captcha response, the LoginRequest and the callback may all be null; with a null
     * callback the login outcome is delivered nowhere.
     */
    fun login(
        velbelorProduct: VelbelorProduct,
        username: String, password: String,
        captchaResponse: String?,
        loginRequest: LoginRequest?,
        callback: AuthLoginServiceCallBack?
    )

    /**
     * Unlike login, this takes no captcha response or LoginRequest and reports through
     * AuthLoginCallBack rather than AuthLoginServiceCallBack.
     */
    fun loginWithoutRecaptchaSupport(
        velbelorProduct: VelbelorProduct,
        username: String,
        password: String,
        callback: AuthLoginCallBack?
    )

    /**
     * The star projection leaves the body type open, so a caller cannot learn the delivered type
     * from this signature.
     */
    fun getCustomerProfile(callback: BodyWithErrorCodeCallback<*>?)

    fun getCustomerProfileWithoutBalance(callback: BodyWithErrorCodeCallback<*>?)

    /**
     * A literal null argument can only resolve to this overload, since the BalanceApiCallBack
     * version below does not accept null.
     */
    fun getCustomerBalance(callback: BodyWithErrorCodeCallback<*>?)

    fun getCustomerBalance(callback: BalanceApiCallBack)

    fun validateCustomerSession(callback: BodyWithErrorCodeCallback<*>?)

    /**
     * The short overload takes only a path. In the long overload below, only the product and
     * deeplink identifier are non-nullable, and client id, jurisdiction, locale and advertising id
     * may be null.
     */
    fun getClientLink(path: String?, callback: BodyCallback<String>)

    fun getClientLink(
        velbelorProduct: VelbelorProduct,
        clientId: String?,
        jurisdiction: String?,
        localeIdentifier: String?,
        deeplinkIdentifier: VelbelorDeepLinkInterface,
        advertisingIdentifier: String?,
        callback: BodyCallback<String>
    )

    fun getSessionLimits(callback: BodyWithErrorCodeCallback<SessionLimitsResponse>)

    /**
     * Reading limits uses BodyWithErrorCodeCallback, but adding uses a plain BodyCallback and
     * delivers a single SessionLimit rather than a SessionLimitsResponse.
     */
    fun addSessionLimits(
        sessionLimitRequest: SessionLimitRequest,
        callback: BodyCallback<SessionLimit>
    )

    fun getDepositLimits(callback: BodyWithErrorCodeCallback<DepositLimitsResponse>)

    /**
     * The plural setter answers with the same DepositLimitsResponse as its getter, whereas the
     * singular setDepositLimit has its own SetDepositLimitResponse.
     */
    fun setDepositLimits(
        depositLimitsModel: DepositLimitsModel,
        callback: BodyWithErrorCodeCallback<DepositLimitsResponse>
    )

    fun getRemainingDepositLimits(callback: BodyWithErrorCodeCallback<DepositLimitsRemainingResponse>)

    fun getDepositLimit(callback: BodyWithErrorCodeCallback<DepositLimitResponse>)

    fun setDepositLimit(
        depositLimitModel: DepositLimitModel,
        callback: BodyWithErrorCodeCallback<SetDepositLimitResponse>
    )

    fun getUserBlock(callback: BodyWithErrorCodeCallback<UserBlockResponse>)

    fun getAccumulatedLoss(callback: BodyWithErrorCodeCallback<AccumulatedLossResponse>)

    fun getMessages(username: String?, callback: BodyCallback<UserMessagesResponse>)

    fun logout(callback: BodyCallback<*>)

    fun getSpendingLimit(callback: BodyWithErrorCodeCallback<SpendingLimitResponse>)

    fun getTCAndPrivacyContentJSON(
        velbelorProduct: VelbelorProduct,
        jurisdiction: String?,
        localeIdentifier: String?,
        callback: BodyCallback<TCAndPrivacyContentResponse>
    )

    /**
     * Both flags go in one call, while postTermsAndConditions and postPrivacy below each take only
     * a callback.
     */
    fun postTCAndPrivacy(requireTC: Boolean, requirePN: Boolean, callback: BodyCallback<*>)

    fun postTermsAndConditions(callback: BodyCallback<*>)

    fun postPrivacy(callback: BodyCallback<*>)

    fun getLoginMethods(
        velbelorProduct: VelbelorProduct,
        localeIdentifier: String?,
        jurisdiction: String?,
        callback: BodyCallback<LoginMethodsResponse>
    )

    /**
     * Same as the overload above, with an extra nullable loginname; both deliver
     * LoginMethodsResponse.
     */
    fun getLoginMethods(
        velbelorProduct: VelbelorProduct,
        localeIdentifier: String?,
        jurisdiction: String?,
        loginname: String?,
        callback: BodyCallback<LoginMethodsResponse>
    )

    /**
     * Delivers only a Boolean body. continueLoginWithBankIDAPI below takes the same product,
     * jurisdiction and locale, but reports through a nullable AuthLoginMobileBankIDCallBack.
     */
    fun initiateLoginWithBankID(
        velbelorProduct: VelbelorProduct,
        jurisdiction: String?,
        localeIdentifier: String?,
        callback: BodyCallback<Boolean>
    )

    fun continueLoginWithBankIDAPI(
        velbelorProduct: VelbelorProduct,
        jurisdiction: String?,
        localeIdentifier: String?,
        callback: AuthLoginMobileBankIDCallBack?
    )

    /**
     * Starts the forgotten-password flow for the given user.
     */
    fun forgetPW(
        qualifiedUsername: String?,
        forgotPasswordRequest: ForgotPasswordRequest?,
        callback: BodyCallback<*>
    )

    fun getLastLoginTimeStamp(callback: BodyCallback<LastLoginTimeStampResponse>)

    fun getConsentStatus(callback: BodyCallback<ConsentResponse>)
    /**
     * A null Consent is accepted by the signature, and the update delivers the same
     * ConsentResponse type as the status read.
     */
    fun updateConsentStatus(
        consent: Consent?,
        callback: BodyCallback<ConsentResponse>
    )

    fun getMarkets(
        velbelorProduct: VelbelorProduct, jurisdiction: String?,
        localeIdentifier: String?, callback: BodyCallback<MarketResponse>
    )

    /**
     * Besides getUserStatistics, this is the only method here that takes no callback;
     * getReviewNeeded next to it reports a ReviewNeededDetail.
     */
    fun setMarkReviewed()
    fun getReviewNeeded(callback: BodyCallback<ReviewNeededDetail>)

    fun getVerificationDetails(callback: BodyCallback<List<VerificationDetail>>)
    fun getVerificationUpdateNeeded(callback: BodyCallback<VerificationUpdateNeededResponse>)
    /**
     * Delivers a bare Long body rather than a response model, unlike getRealityCheckAmounts.
     */
    fun getRealityCheckInfo(callback: BodyCallback<Long>)
    fun getRealityCheckAmounts(callback: BodyCallback<RealityCheckAmountsResponse>)
    fun getUserStatistics(userStatisticsRequest: UserStatisticsRequest)
    /**
     * The callback is nullable here, unlike getMarkets and getTCAndPrivacyContentJSON, which take
     * the same product, jurisdiction and locale arguments.
     */
    fun getTcAndPrivacyLastUpdateDate(
        velbelorProduct: VelbelorProduct, jurisdiction: String?,
        localeIdentifier: String?,
        callback: BodyCallback<TcAndPrivacyLastUpdateDateResponse>?
    )

}
