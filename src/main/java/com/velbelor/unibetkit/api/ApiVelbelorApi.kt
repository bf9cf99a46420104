/*
 * Declares, as a Retrofit service interface, the HTTP endpoints for consent, login and
 * authentication, customer accounts, deposit and session limits, balances, live game launch, KYC
 * review, reality checks, terms content and messages; Retrofit generates the implementation from
 * the annotations. A method returning Call only builds a request, and nothing is sent until the
 * caller executes or enqueues it, once per Call. Suspend methods send the request when awaited and
 * return the Response, and the caller must check its status because an HTTP error code does not
 * throw. Several endpoints are declared twice, once in each style, and methods taking @Url target
 * an address the caller supplies instead of a fixed path.
 */
package com.velbelor.unibetkit.api

import com.velbelor.unibetkit.api.models.data.GameLauncherResponse
import com.velbelor.unibetkit.api.models.request.AuthenticationRequest
import com.velbelor.unibetkit.api.models.request.BankIDAuthenticationRequest
import com.velbelor.unibetkit.api.models.request.CreateCustomerRequest
import com.velbelor.unibetkit.api.models.request.DepositLimitModel
import com.velbelor.unibetkit.api.models.request.DepositLimitsModel
import com.velbelor.unibetkit.api.models.request.ForgotPasswordRequest
import com.velbelor.unibetkit.api.models.request.LoginRequest
import com.velbelor.unibetkit.api.models.request.SessionLimitRequest
import com.velbelor.unibetkit.api.models.response.AccumulatedLossResponse
import com.velbelor.unibetkit.api.models.response.AuthenticationResponse
import com.velbelor.unibetkit.api.models.response.BankIDAuthenticationResponse
import com.velbelor.unibetkit.api.models.response.BankIDCollectResponse
import com.velbelor.unibetkit.api.models.response.ClientLinkResponse
import com.velbelor.unibetkit.api.models.response.ConsentEmbedded
import com.velbelor.unibetkit.api.models.response.ConsentResponse
import com.velbelor.unibetkit.api.models.response.CreateCustomerResponse
import com.velbelor.unibetkit.api.models.response.CustomerProfileResponse
import com.velbelor.unibetkit.api.models.response.DepositLimitResponse
import com.velbelor.unibetkit.api.models.response.DepositLimitsRemainingResponse
import com.velbelor.unibetkit.api.models.response.DepositLimitsResponse
import com.velbelor.unibetkit.api.models.response.ForgotPasswordResponse
import com.velbelor.unibetkit.api.models.response.ForgotUsernameResponse
import com.velbelor.unibetkit.api.models.response.GetBalanceResponse
import com.velbelor.unibetkit.api.models.response.LastLoginTimeStampResponse
import com.velbelor.unibetkit.api.models.response.LoginMethodsResponse
import com.velbelor.unibetkit.api.models.response.LoginResponse
import com.velbelor.unibetkit.api.models.response.LoginTypesResponse
import com.velbelor.unibetkit.api.models.response.LogoutResponse
import com.velbelor.unibetkit.api.models.response.MarketResponse
import com.velbelor.unibetkit.api.models.response.RealityCheckAmountsResponse
import com.velbelor.unibetkit.api.models.response.RealityCheckInfoResponse
import com.velbelor.unibetkit.api.models.response.RealityCheckResponse
import com.velbelor.unibetkit.api.models.response.ReviewNeededDetail
import com.velbelor.unibetkit.api.models.response.SessionLimit
import com.velbelor.unibetkit.api.models.response.SessionLimitsResponse
import com.velbelor.unibetkit.api.models.response.SetDepositLimitResponse
import com.velbelor.unibetkit.api.models.response.SpendingLimitResponse
import com.velbelor.unibetkit.api.models.response.TCAndPrivacyContentResponse
import com.velbelor.unibetkit.api.models.response.TcAndPrivacyLastUpdateDateResponse
import com.velbelor.unibetkit.api.models.response.UserBlockResponse
import com.velbelor.unibetkit.api.models.response.UserMessagesResponse
import com.velbelor.unibetkit.api.models.response.UserStatisticsResponse
import com.velbelor.unibetkit.api.models.response.UsernameAvailableResponse
import com.velbelor.unibetkit.api.models.response.ValidationResponse
import com.velbelor.unibetkit.api.models.response.VerificationDetail
import com.velbelor.unibetkit.api.models.response.VerificationUpdateNeededResponse

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiVelbelorApi {

    /**
     * Call-style twin of getConsentResponse on the same endpoint. Retrofit still sends the
     * Content-Type header on this bodiless GET.
     */
    @GET("/consent/external/consents")
    @Headers("Content-Type:application/json")
    fun getConsentStatus(): Call<ConsentResponse>

    @GET("/consent/external/consents")
    @Headers("Content-Type:application/json")
    suspend fun getConsentResponse(): Response<ConsentResponse>

    /**
     * Retrofit applies this HAL Content-Type to the serialized body in place of the converter's
     * own media type, so the server receives hal+json. updateConsent below is the suspend twin.
     */
    @PATCH("/consent/external/consents")
    @Headers("Content-Type:application/hal+json;charset=UTF-8")
    fun updateConsentStatus(@Body consentEmbedded: ConsentEmbedded): Call<ConsentResponse>

    @PATCH("/consent/external/consents")
    @Headers("Content-Type:application/hal+json;charset=UTF-8")
    suspend fun updateConsent(@Body consentEmbedded: ConsentEmbedded): Response<ConsentResponse>


    /**
     * Each of the six path segments is filled from the parameter of the same name. Without encoded
     * = true, Retrofit percent-encodes every value, so a slash in loginName stays inside one
     * segment instead of adding a level.
     */
    @Headers("Content-Type:application/json")
    @POST("/authentication-api/login/{type}/{channel}/{brand}/{clientId}/{clientVersion}/{loginName}")
    fun postAuthentication(
        @Path("type") type: String,
        @Path("channel") channel: String,
        @Path("brand") brand: String,
        @Path("clientId") clientId: String,
        @Path("clientVersion") clientVersion: String,
        @Path("loginName") loginName: String,
        @Body request: AuthenticationRequest
    ): Call<AuthenticationResponse>

    @Headers("Content-Type:application/json")
    @POST("/custard/pubcustard/public/customers")
    fun postCreateCustomer(@Body request: CreateCustomerRequest): Call<CreateCustomerResponse>

    /**
     * Password login. postLoginWithCaptcha posts the same LoginRequest type to the captcha
     * sub-path of this endpoint.
     */
    @Headers("Content-Type:application/json")
    @POST("/login-api/methods/password")
    fun postLogin(@Body request: LoginRequest): Call<LoginResponse>

    /**
     * No body is sent. Retrofit still adds the Content-Type line as an ordinary request header.
     */
    @Headers("Content-Type:application/json")
    @POST("/login-api/logout")
    fun postLogout(): Call<LogoutResponse>

    @Headers("Content-Type:application/json")
    @POST("/login-api/methods/password/captcha")
    fun postLoginWithCaptcha(@Body request: LoginRequest): Call<LoginResponse>

    /**
     * The path order is brand, jurisdiction, locale. All three are Strings, so swapped arguments
     * still compile but request a different resource.
     */
    @GET("/custard/rest/validation/{brand}/{jurisdiction}/{locale}")
    @Headers("Content-Type:application/json")
    fun getValidation(
        @Path("brand") brand: String,
        @Path("jurisdiction") jurisdiction: String,
        @Path("locale") locale: String
    ): Call<ValidationResponse>

    @GET
    @Headers("Content-Type:application/json")
    fun getMarkets(
        @Url url: String,
        @Query("jurisdiction") jurisdiction: String,
        @Query("locale") locale: String,
        @Query("brand") brand: String
    ): Call<MarketResponse>

    /**
     * All seven query values are non-null Strings, so every one is always sent, and an empty
     * string still yields an empty parameter such as view=. getClientLink below is the Call-style
     * twin with the same parameters.
     */
    @GET("/deeplink-rest-api/clientLink.json")
    @Headers("Content-Type:application/json")
    suspend fun getInitialClientLink(
        @Query("brand") brand: String,
        @Query("channel") channel: String,
        @Query("clientId") clientId: String,
        @Query("jurisdiction") jurisdiction: String,
        @Query("locale") locale: String,
        @Query("view") view: String,
        @Query("trackingId") trackingId: String
    ): Response<ClientLinkResponse>
    
    @GET("/deeplink-rest-api/clientLink.json")
    @Headers("Content-Type:application/json")
    fun getClientLink(
        @Query("brand") brand: String,
        @Query("channel") channel: String,
        @Query("clientId") clientId: String,
        @Query("jurisdiction") jurisdiction: String,
        @Query("locale") locale: String,
        @Query("view") view: String,
        @Query("trackingId") trackingId: String
    ): Call<ClientLinkResponse>

    /**
     * This overload takes only a URL, resolved as in getMarkets, and appends no query parameters,
     * so everything the server needs must already be in that URL.
     */
    @GET
    @Headers("Content-Type:application/json")
    fun getClientLink(
        @Url url: String
    ): Call<ClientLinkResponse>

    /**
     * Both values become path segments. Retrofit percent-encodes the email where required, so a
     * slash in it cannot split the path.
     */
    @GET("/custard/pubcustard/public/password-management/sendUsernameReminderEmail/{brand}/{email}")
    @Headers("Content-Type:application/json")
    fun getForgotUsername(
        @Path("brand") brand: String,
        @Path("email") email: String
    ): Call<ForgotUsernameResponse>

    /**
     * Sent as POST. With encoded = true, qualifiedUsername is inserted verbatim, so the caller
     * must pass it already percent-encoded; a raw slash would add a path level.
     */
    @POST("/passwordmng/public/reset/email/token/{qualifiedUsername}")
    @Headers("Content-Type:application/json")
    fun putForgotPassword(
        @Path("qualifiedUsername", encoded = true) qualifiedUsername: String,
        @Body request: ForgotPasswordRequest
    ): Call<ForgotPasswordResponse>

    /**
     * Reads from the deposit-limit service path, not the rgp-server deposit limit endpoints below,
     * and maps to its own response type.
     */
    @GET("/deposit-limit/secured/userDepositLimitInfo")
    @Headers("Content-Type:application/json")
    fun getDepositLimit(): Call<DepositLimitResponse>

    @GET("/rgp-server/rgp-rest/secure/depositlimits")
    @Headers("Content-Type:application/json")
    fun getDepositLimits(): Call<DepositLimitsResponse>

    /**
     * setDepositLimit and setSingleDepositLimit post the same DepositLimitModel to one endpoint,
     * as a Call and as a suspend Response. The multiple variant takes DepositLimitsModel and
     * returns a DepositLimitsResponse.
     */
    @Headers("Content-Type:application/json")
    @POST("/rgp-server/rgp-rest/secure/depositlimits")
    fun setDepositLimit(@Body depositLimitModel: DepositLimitModel): Call<SetDepositLimitResponse>

    @POST("/rgp-server/rgp-rest/secure/depositlimits")
    @Headers("Content-Type:application/json")
    suspend fun setSingleDepositLimit(@Body depositLimitModel: DepositLimitModel): Response<SetDepositLimitResponse>

    @Headers("Content-Type:application/json")
    @POST("/rgp-server/rgp-rest/secure/depositlimits/multiple")
    fun setDepositLimits(@Body depositLimitsModel: DepositLimitsModel): Call<DepositLimitsResponse>

    /**
     * With no leading slash, this path resolves relative to the base URL's path. A base ending in
     * /api/ gives /api/deposit-limit/secured/depositLimitUsage, whereas slash-prefixed paths
     * resolve from the host root.
     */
    @GET("deposit-limit/secured/depositLimitUsage")
    @Headers("Content-Type:application/json")
    fun getRemainingDepositLimits(): Call<DepositLimitsRemainingResponse>

    /**
     * Call and suspend twins of the same profile endpoint; the wallet balance pair below follows
     * the same pattern.
     */
    @GET("/custard/pubcustard/secure/customers/profile")
    @Headers("Content-Type:application/json")
    fun getCustomerProfile(): Call<CustomerProfileResponse>

    @GET("/custard/pubcustard/secure/customers/profile")
    @Headers("Content-Type:application/json")
    suspend fun getCustomerProfileResponse(): Response<CustomerProfileResponse>

    @GET("/wallitt/mainbalance")
    @Headers("Content-Type:application/json")
    fun getBalance(): Call<GetBalanceResponse>

    @GET("/wallitt/mainbalance")
    @Headers("Content-Type:application/json")
    suspend fun getCustomerBalance(): Response<GetBalanceResponse>

    @GET("/livecasino-rest-api/mobile/gameLauncher.json")
    @Headers("Content-Type:application/json", "Accept:*/*")
    fun getGameLauncher(
        @Query("gameId") gameId: String,
        @Query("clientId") clientId: String,
        @Query("locale") locale: String,
        @Query("useRealMoney") useRealMoney: String,
        @Query("backToLobbyUrl") backToLobbyUrl: String
    ): Call<GameLauncherResponse>

    /**
     * This overload is distinguished by the extra uniqueGameId query parameter and is otherwise
     * identical to the one above.
     */
    @GET("/livecasino-rest-api/mobile/gameLauncher.json")
    @Headers("Content-Type:application/json", "Accept:*/*")
    fun getGameLauncher(
        @Query("gameId") gameId: String,
        @Query("clientId") clientId: String,
        @Query("locale") locale: String,
        @Query("useRealMoney") useRealMoney: String,
        @Query("backToLobbyUrl") backToLobbyUrl: String,
        @Query("uniqueGameId") uniqueGameId: String,
    ): Call<GameLauncherResponse>

    @GET("/gordium-server/gordium-rest/secure/oneYearAccumulatedLoss.json")
    @Headers("Content-Type:application/json")
    fun getAccumulatedLoss(): Call<AccumulatedLossResponse>

    /**
     * With Call<Void>, success is read from the status code alone and Retrofit returns a null
     * body. postPrivacy and postTermsAndConditions below behave the same way and post an empty
     * body.
     */
    @POST("/kyc/api/public/verification/review/markReviewed")
    @Headers("Content-Type:application/json")
    fun setMarkReviewed(): Call<Void>

    @POST("/custard/pubcustard/secure/customers/privacyNotice")
    @Headers("Content-Type:application/json")
    fun postPrivacy(): Call<Void>

    @POST("/custard/pubcustard/secure/customers/termsAndConditions")
    @Headers("Content-Type:application/json")
    fun postTermsAndConditions(): Call<Void>

    @GET("/kyc/api/public/verification/review/reviewNeeded")
    @Headers("Content-Type:application/json")
    fun getReviewNeeded(): Call<ReviewNeededDetail>

    /**
     * eventType fills the path. The other eleven arguments all become query parameters, each a
     * non-null String and so always present, including pushNotificationsEnabled, which the caller
     * must render as text.
     */
    @GET("/als-rest-api/secure/userstatistics/nativeapp/{eventType}")
    @Headers("Content-Type:application/json")
    fun getUserStatistics(
        @Path("eventType") eventType: String,
        @Query("qualifiedUsername") qualifiedUsername: String,
        @Query("uaDeviceToken") uaDeviceToken: String,
        @Query("deviceId") deviceId: String,
        @Query("deviceOsName") deviceOsName: String,
        @Query("deviceOsVersion") deviceOsVersion: String,
        @Query("appVersion") appVersion: String,
        @Query("channel") channel: String,
        @Query("pushNotificationsEnabled") pushNotificationsEnabled: String,
        @Query("customerId") customerId: String,
        @Query("uaChannelId") uaChannelId: String,
        @Query("clientId") clientId: String
    ): Call<UserStatisticsResponse>

    /**
     * Retrofit percent-encodes brand and username in the query string.
     */
    @GET("/pubcustard/public/available")
    @Headers("Content-Type:application/json")
    fun getUsernameAvailable(
        @Query("brand") brand: String,
        @Query("username") username: String
    ): Call<UsernameAvailableResponse>

    @GET("/ptslim/secure/spendingLimit")
    @Headers("Content-Type:application/json")
    fun getSpendingLimit(): Call<SpendingLimitResponse>

    @GET("/realitycheck/secured/amounts")
    @Headers("Content-Type:application/json")
    fun getRealityCheckAmounts(): Call<RealityCheckAmountsResponse>

    /**
     * Same endpoint as getRealityCheck; the two differ only in the model the response body is
     * deserialized into.
     */
    @GET("/rgp-server/rgp-rest/secure/realitycheck")
    @Headers("Content-Type:application/json")
    fun getRealityCheckInfo(): Call<RealityCheckInfoResponse>

    @GET("/rgp-server/rgp-rest/secure/realitycheck")
    @Headers("Content-Type:application/json")
    fun getRealityCheck(): Call<RealityCheckResponse>

    /**
     * The response body is parsed as a top-level array of VerificationDetail.
     */
    @GET("/kyc/api/public/verification/details")
    @Headers("Content-Type:application/json")
    fun getVerificationDetails(): Call<List<VerificationDetail>>

    @GET("/kyc/api/public/updatesNeeded")
    @Headers("Content-Type:application/json")
    fun getVerificationUpdateNeeded(): Call<VerificationUpdateNeededResponse>

    @GET("/authorization-rest-api/secure/userblock")
    @Headers("Content-Type:application/json")
    fun getUserBlock(): Call<UserBlockResponse>

    /**
     * The caller's URL is used with nothing appended. getTcAndPrivacyLastUpdateDate below adds
     * jurisdiction, locale and brand as query parameters to its URL.
     */
    @GET
    @Headers("Content-Type:application/json")
    fun getTCAndPrivacyContentJSON(@Url url: String): Call<TCAndPrivacyContentResponse>

    @GET
    @Headers("Content-Type:application/json")
    fun getTcAndPrivacyLastUpdateDate(
        @Url url: String,
        @Query("jurisdiction") jurisdiction: String,
        @Query("locale") locale: String,
        @Query("brand") brand: String
    ): Call<TcAndPrivacyLastUpdateDateResponse>

    /**
     * One path segment joins both values with a literal @. encoded = true inserts them verbatim,
     * so qualifiedUsername u1 and brand b1 give /onsitemessaging/external/mom/u1@b1/messages, and
     * callers must pre-encode any reserved characters.
     */
    @GET("/onsitemessaging/external/mom/{qualifiedUsername}@{brand}/messages")
    @Headers("Content-Type:application/json")
    fun getMessages(
        @Path("qualifiedUsername", encoded = true) qualifiedUsername: String,
        @Path("brand", encoded = true) brand: String
    ): Call<UserMessagesResponse>


    @GET("/session-tracking/rest/secure/lastlogin")
    @Headers("Content-Type:application/json")
    fun getLastLoginTimeStamp(): Call<LastLoginTimeStampResponse>

    /**
     * Sends five query parameters, unlike getLoginTypes, which takes loginName, brand and channel
     * as path segments in that order.
     */
    @GET("/login-api/methods")
    @Headers("Content-Type:application/json")
    fun getLoginMethods(
        @Query("locale") locale: String,
        @Query("jurisdiction") jurisdiction: String,
        @Query("channel") channel: String,
        @Query("brand") brand: String,
        @Query("loginName") loginName: String
    ): Call<LoginMethodsResponse>

    /**
     * Posts the BankID request that starts the login.
     */
    @POST("/login-api/methods/bankid")
    @Headers("Content-Type:application/json")
    fun loginWithBankID(@Body bankIdAuthenticateRequest: BankIDAuthenticationRequest): Call<BankIDAuthenticationResponse>

    /**
     * Posts the same request type to the collect sub-path under reference. Because encoded = true,
     * reference is inserted verbatim and must already be URL-safe.
     */
    @POST("/login-api/methods/bankid/{reference}/collect")
    @Headers("Content-Type:application/json")
    fun continueLoginBankID(
        @Path("reference", encoded = true) reference: String,
        @Body bankIDAuthenticationRequest: BankIDAuthenticationRequest
    ): Call<BankIDCollectResponse>

    @GET("/authentication-api/logintypes/{loginName}/{brand}/{channel}")
    @Headers("Content-Type:application/json")
    fun getLoginTypes(
        @Path("loginName") loginName: String,
        @Path("brand") brand: String,
        @Path("channel") channel: String
    ): Call<LoginTypesResponse>

    /**
     * getSessionLimits reads all limits as one SessionLimitsResponse. addSessionLimit posts one
     * SessionLimitRequest and gets back a single SessionLimit.
     */
    @GET("/session-limits/v1/limit")
    @Headers("Content-Type:application/json")
    fun getSessionLimits(): Call<SessionLimitsResponse>

    @Headers("Content-Type:application/json")
    @POST("/session-limits/v1/limit")
    fun addSessionLimit(@Body sessionLimitRequest: SessionLimitRequest): Call<SessionLimit>

}
