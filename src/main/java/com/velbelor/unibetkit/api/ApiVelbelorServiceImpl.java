/*
 * Implements the service layer over a Retrofit-style API interface. Each method builds or takes a
 * request, enqueues it, and turns the HTTP outcome into calls on the caller's callback. Some
 * requests are instead handed unsent to the callback's own handleResponse. Successful logins and
 * profile and balance fetches write into shared state held in GlobalVariables and the AuthManager
 * singleton. Logins then rebuild the API clients so later calls carry the new session cookies.
 * Several flows chain requests in a fixed order: profile then balance, markets then terms content,
 * BankID initiation then continuation, and login types then authentication.
 */
package com.velbelor.unibetkit.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorveren.kindredkit_network.models.Cookies;
import com.velbelor.unibetkit.api.authentication.AuthLoginCallBack;
import com.velbelor.unibetkit.api.authentication.AuthLoginHelper;
import com.velbelor.unibetkit.api.authentication.AuthLoginMobileBankIDCallBack;
import com.velbelor.unibetkit.api.authentication.AuthLoginServiceCallBack;
import com.velbelor.unibetkit.api.casino.CasinoAPIFactory;
import com.velbelor.unibetkit.api.casino.models.data.LicenseStatusTypeEnum;
import com.velbelor.unibetkit.api.casino.models.data.LicenseTypeEnum;
import com.velbelor.unibetkit.api.models.data.AuthLoginError;
import com.velbelor.unibetkit.api.models.data.Balance;
import com.velbelor.unibetkit.api.models.request.AuthenticationRequest;
import com.velbelor.unibetkit.api.models.request.BankIDAuthenticationRequest;
import com.velbelor.unibetkit.api.models.request.DepositLimitModel;
import com.velbelor.unibetkit.api.models.request.DepositLimitsModel;
import com.velbelor.unibetkit.api.models.request.ForgotPasswordRequest;
import com.velbelor.unibetkit.api.models.request.LoginRequest;
import com.velbelor.unibetkit.api.models.request.SessionLimitRequest;
import com.velbelor.unibetkit.api.models.request.UserStatisticsRequest;
import com.velbelor.unibetkit.api.models.response.AccumulatedLossResponse;
import com.velbelor.unibetkit.api.models.response.AuthProfileResponse;
import com.velbelor.unibetkit.api.models.response.AuthenticationResponse;
import com.velbelor.unibetkit.api.models.response.BankIDAuthenticationResponse;
import com.velbelor.unibetkit.api.models.response.BankIDCollectResponse;
import com.velbelor.unibetkit.api.models.response.ClientLinkResponse;
import com.velbelor.unibetkit.api.models.response.Consent;
import com.velbelor.unibetkit.api.models.response.ConsentEmbedded;
import com.velbelor.unibetkit.api.models.response.ConsentResponse;
import com.velbelor.unibetkit.api.models.response.CustomerProfileResponse;
import com.velbelor.unibetkit.api.models.response.DepositLimitResponse;
import com.velbelor.unibetkit.api.models.response.DepositLimitsRemainingResponse;
import com.velbelor.unibetkit.api.models.response.DepositLimitsResponse;
import com.velbelor.unibetkit.api.models.response.ForgotPasswordResponse;
import com.velbelor.unibetkit.api.models.response.GetBalanceResponse;
import com.velbelor.unibetkit.api.models.response.LastLoginTimeStampResponse;
import com.velbelor.unibetkit.api.models.response.LoginMethodsResponse;
import com.velbelor.unibetkit.api.models.response.LoginResponse;
import com.velbelor.unibetkit.api.models.response.LoginTypesResponse;
import com.velbelor.unibetkit.api.models.response.LogoutResponse;
import com.velbelor.unibetkit.api.models.response.MarketResponse;
import com.velbelor.unibetkit.api.models.response.RealityCheckAmountsResponse;
import com.velbelor.unibetkit.api.models.response.RealityCheckInfoResponse;
import com.velbelor.unibetkit.api.models.response.ReviewNeededDetail;
import com.velbelor.unibetkit.api.models.response.SessionLimit;
import com.velbelor.unibetkit.api.models.response.SessionLimitsResponse;
import com.velbelor.unibetkit.api.models.response.SetDepositLimitResponse;
import com.velbelor.unibetkit.api.models.response.SpendingLimitResponse;
import com.velbelor.unibetkit.api.models.response.TCAndPrivacyContentResponse;
import com.velbelor.unibetkit.api.models.response.TcAndPrivacyLastUpdateDateResponse;
import com.velbelor.unibetkit.api.models.response.UserBlockResponse;
import com.velbelor.unibetkit.api.models.response.UserMessagesResponse;
import com.velbelor.unibetkit.api.models.response.UserStatisticsResponse;
import com.velbelor.unibetkit.api.models.response.VerificationDetail;
import com.velbelor.unibetkit.api.models.response.VerificationUpdateNeededResponse;
import com.velbelor.unibetkit.app.VelbelorAppConfigureManager;
import com.velbelor.unibetkit.app.VelbelorProduct;
import com.velbelor.unibetkit.app.VelbelorUrlManager;
import com.velbelor.unibetkit.cachemanager.authentication.AuthManager;
import com.velbelor.unibetkit.global.GlobalVariables;
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLinkInterface;

import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Holds no state besides the API interface. Session data lives in GlobalVariables and AuthManager,
 * so separate instances read and overwrite the same session values.
 */
public class ApiVelbelorServiceImpl implements ApiVelbelorService {

    /**
     * Creates every Call this class enqueues or hands on. It is assigned only in the constructor;
     * after resetApiClients, login reaches the rebuilt client through ApiVelbelorFactory.get()
     * rather than this field.
     */
    private ApiVelbelorApi apiVelbelorApi;
    /**
     * Passed to onError when a request produced no HTTP response at all (onFailure). It lies
     * outside the range of HTTP status codes, so callers can tell it from a server reply such as
     * 401 or 500.
     */
    public static final int NETWORK_ERROR = -1;

    public ApiVelbelorServiceImpl(@NonNull ApiVelbelorApi apiVelbelorApi) {
        this.apiVelbelorApi = apiVelbelorApi;
    }

    /**
     * Uses the profile request as a session probe. Any 2xx counts as a valid session, and the body
     * is neither read nor cached. A non-2xx status such as 401 is passed on as-is, and a transport
     * failure becomes NETWORK_ERROR.
     */
    @Override
    public void validateCustomerSession(@NonNull BodyWithErrorCodeCallback callback) {
        apiVelbelorApi.getCustomerProfile().enqueue(new Callback<CustomerProfileResponse>() {
            @Override
            public void onFailure(Call<CustomerProfileResponse> call, Throwable t) {
                callback.onError(NETWORK_ERROR);
            }

            @Override
            public void onResponse(Call<CustomerProfileResponse> call, Response<CustomerProfileResponse> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(true);
                } else {
                    callback.onError(response.code());
                }
            }
        });
    }

    /**
     * Fetches the profile, merges it into the cached AuthProfileResponse and copies selected
     * fields into GlobalVariables. It then chains into the balance request with the same callback,
     * so the caller hears success only once the balance has also been fetched and cached.
     */
    @Override
    public void getCustomerProfile(@NonNull BodyWithErrorCodeCallback callback) {
        apiVelbelorApi.getCustomerProfile().enqueue(new Callback<CustomerProfileResponse>() {
            @Override
            public void onFailure(Call<CustomerProfileResponse> call, Throwable t) {
                callback.onError(NETWORK_ERROR);
            }

            @Override
            public void onResponse(Call<CustomerProfileResponse> call, Response<CustomerProfileResponse> response) {
                if (response.isSuccessful()) {
                    CustomerProfileResponse customerResponse = response.body();
                    // A 2xx with an empty body is reported with the 2xx status itself, e.g.
                    // onError(200), so an onError code is not necessarily a failure status.
                    if (customerResponse != null) {
                        // Reuses the cached profile object when there is one, so a balance stored
                        // earlier by getCustomerBalance stays alongside the new customer data. A
                        // fresh object is made only when nothing is cached yet.
                        AuthProfileResponse authProResponse = AuthManager.getInstance().getAuthProfileResponse();
                        if (authProResponse == null) {
                            authProResponse = new AuthProfileResponse();
                        }
                        authProResponse.setCustomerProfileResponse(customerResponse);
                        AuthManager.getInstance().setAuthProfileResponse(authProResponse);
                        // The globals are written before the balance request starts, so they
                        // reflect this profile even if the balance request later fails.
                        GlobalVariables.LOCALE = customerResponse.preferences.locale;
                        // Upper-casing with Locale.ROOT keeps the result independent of the device
                        // language. With a Turkish default locale, a plain toUpperCase would map
                        // 'i' to a dotted capital letter.
                        GlobalVariables.COUNTRY_CODE = customerResponse.contactInformation.getPostalAddress().getCountryCode().toUpperCase(Locale.ROOT);
                        GlobalVariables.JURISDICTION = customerResponse.jurisdiction;
                        GlobalVariables.USER_NAME = customerResponse.username;
                        GlobalVariables.FIRST_NAME = customerResponse.firstName;
                        GlobalVariables.LAST_NAME = customerResponse.lastName;
                        GlobalVariables.CUSTOMER_ID = customerResponse.customerId;
                        GlobalVariables.BRAND = customerResponse.brand;
                        // Passing this callback resolves to the BodyWithErrorCodeCallback overload
                        // of getCustomerBalance, which reports true on success. Balance failures
                        // therefore reach the caller as that request's codes.
                        getCustomerBalance(callback);
                    } else {
                        callback.onError(response.code());
                    }
                } else {
                    callback.onError(response.code());
                }
            }
        });
    }

    /**
     * Fetches the balance and caches it in two places: the currency code in
     * GlobalVariables.CURRENCY, and the whole response inside AuthManager's AuthProfileResponse.
     */
    @Override
    public void getCustomerBalance(@NonNull BalanceApiCallBack callback) {
        apiVelbelorApi.getBalance().enqueue(new Callback<GetBalanceResponse>() {
            @Override
            public void onFailure(Call<GetBalanceResponse> call, Throwable t) {
                callback.onError(NETWORK_ERROR);
            }

            @Override
            public void onResponse(Call<GetBalanceResponse> call, Response<GetBalanceResponse> response) {
                if (response.isSuccessful()) {
                    GetBalanceResponse balanceResponse = response.body();
                    // Success needs a body, a balance and its currency code. If any of them is
                    // missing, the 2xx status is reported as an error, e.g. onError(200), and
                    // nothing is cached.
                    if (balanceResponse != null && balanceResponse.balance != null && balanceResponse.balance.getCurrencyCode() != null) {
                        GlobalVariables.CURRENCY = balanceResponse.balance.getCurrencyCode();
                        // Same merge as in getCustomerProfile: the cached object is updated rather
                        // than replaced, so its profile part survives.
                        AuthProfileResponse authProResponse = AuthManager.getInstance().getAuthProfileResponse();
                        if (authProResponse == null) {
                            authProResponse = new AuthProfileResponse();
                        }
                        authProResponse.setGetBalanceResponse(balanceResponse);
                        AuthManager.getInstance().setAuthProfileResponse(authProResponse);
                        callback.onSuccess(balanceResponse.balance);
                    } else {
                        callback.onError(response.code());
                    }
                } else {
                    callback.onError(response.code());
                }
            }
        });
    }

    /**
     * Adapts the BalanceApiCallBack form. The Balance value is dropped, the caller only receives
     * true, and error codes pass through unchanged.
     */
    @Override
    public void getCustomerBalance(@NonNull BodyWithErrorCodeCallback callback) {
        getCustomerBalance(new BalanceApiCallBack() {
            @Override
            public void onSuccess(@NonNull Balance data) {
                callback.onSuccess(true);
            }

            @Override
            public void onError(int code) {
                callback.onError(code);
            }
        });
    }

    /**
     * Fetches the profile and hands the body straight to the caller. It does not touch
     * AuthManager, GlobalVariables or the balance endpoint.
     */
    @Override
    public void getCustomerProfileWithoutBalance(@NonNull BodyWithErrorCodeCallback callback) {
        apiVelbelorApi.getCustomerProfile().enqueue(new Callback<CustomerProfileResponse>() {
            @Override
            public void onFailure(Call<CustomerProfileResponse> call, Throwable t) {
                callback.onError(NETWORK_ERROR);
            }

            @Override
            public void onResponse(Call<CustomerProfileResponse> call, Response<CustomerProfileResponse> response) {
                if (response.isSuccessful()) {
                    CustomerProfileResponse customerResponse = response.body();
                    if (customerResponse != null) {
                        callback.onSuccess(customerResponse);
                    } else {
                        callback.onError(response.code());
                    }
                } else {
                    callback.onError(response.code());
                }
            }
        });
    }

    @Override
    public void getDepositLimit(@NonNull BodyWithErrorCodeCallback<DepositLimitResponse> callback) {
        // This class neither enqueues this Call nor inspects its result; both are left to the
        // callback's handleResponse, as in the similar one-line methods below.
        callback.handleResponse(apiVelbelorApi.getDepositLimit());
    }

    @Override
    public void getDepositLimits(@NonNull BodyWithErrorCodeCallback<DepositLimitsResponse> callback) {
        callback.handleResponse(apiVelbelorApi.getDepositLimits());
    }

    @Override
    public void setDepositLimits(@NonNull DepositLimitsModel limitsModel, @NonNull BodyWithErrorCodeCallback<DepositLimitsResponse> callback) {
        // The limits model is sent exactly as given, with no checks in this class.
        callback.handleResponse(apiVelbelorApi.setDepositLimits(limitsModel));
    }

    @Override
    public void getRemainingDepositLimits(@NonNull BodyWithErrorCodeCallback<DepositLimitsRemainingResponse> callback) {
        callback.handleResponse(apiVelbelorApi.getRemainingDepositLimits());
    }

    @Override
    public void getSpendingLimit(@NonNull BodyWithErrorCodeCallback<SpendingLimitResponse> callback) {
        callback.handleResponse(apiVelbelorApi.getSpendingLimit());
    }

    @Override
    public void getSessionLimits(@NonNull BodyWithErrorCodeCallback<SessionLimitsResponse> callback) {
        callback.handleResponse(apiVelbelorApi.getSessionLimits());
    }

    @Override
    public void addSessionLimits(@NonNull SessionLimitRequest model, @NonNull BodyCallback<SessionLimit> callback) {
        // BodyCallback's onError takes no argument, so callers of this method cannot learn the
        // HTTP status of a failure, unlike the BodyWithErrorCodeCallback methods around it.
        callback.handleResponse(apiVelbelorApi.addSessionLimit(model));
    }

    @Override
    public void getUserBlock(@NonNull BodyWithErrorCodeCallback<UserBlockResponse> callback) {
        callback.handleResponse(apiVelbelorApi.getUserBlock());
    }

    @Override
    public void getRealityCheckAmounts(@NonNull BodyCallback<RealityCheckAmountsResponse> callback) {
        // Like addSessionLimits, failures reach the caller through an argument-less onError.
        callback.handleResponse(apiVelbelorApi.getRealityCheckAmounts());
    }

    @Override
    public void setDepositLimit(@NonNull DepositLimitModel limitModel, @NonNull BodyWithErrorCodeCallback<SetDepositLimitResponse> callback) {
        // Sends one limit model, where setDepositLimits sends the plural model to a separate
        // endpoint.
        callback.handleResponse(apiVelbelorApi.setDepositLimit(limitModel));
    }

    @Override
    public void getVerificationDetails(@NonNull BodyCallback<List<VerificationDetail>> callback) {
        apiVelbelorApi.getVerificationDetails().enqueue(new Callback<List<VerificationDetail>>() {
            @Override
            public void onFailure(Call<List<VerificationDetail>> call, Throwable t) {
                callback.onError();
            }

            @Override
            public void onResponse(Call<List<VerificationDetail>> call, Response<List<VerificationDetail>> response) {
                // A 2xx with no body is treated as an error, so onSuccess never receives null.
                // Failures carry no status code.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError();
                }
            }
        });
    }

    @Override
    public void getVerificationUpdateNeeded(@NonNull BodyCallback<VerificationUpdateNeededResponse> callback) {
        // Result handling is left to handleResponse, as with the other one-line methods.
        callback.handleResponse(apiVelbelorApi.getVerificationUpdateNeeded());
    }

    @Override
    public void getClientLink(@NonNull VelbelorProduct velbelorProduct, @NonNull String clientId, @NonNull String jurisdiction, @NonNull String localeIdentifier, @NonNull VelbelorDeepLinkInterface velbelorDeepLinkInterface, @NonNull String advertisingIdentifier, @NonNull BodyCallback<String> callback) {
        // The brand value, channel number and deep-link identifier all come from the product. Only
        // the client id, jurisdiction, locale and advertising identifier come from the caller.
        apiVelbelorApi.getClientLink(velbelorProduct.getBrand().getValue(), velbelorProduct.getVelbelorChannelNumber(), clientId, jurisdiction, localeIdentifier, velbelorProduct.getDeepLinkIdentifier(velbelorDeepLinkInterface), advertisingIdentifier).enqueue(new Callback<ClientLinkResponse>() {
            @Override
            public void onFailure(Call<ClientLinkResponse> call, Throwable t) {
                callback.onError();
            }

            @Override
            public void onResponse(Call<ClientLinkResponse> call, Response<ClientLinkResponse> response) {
                if (response.isSuccessful()) {
                    ClientLinkResponse clientLinkResponse = response.body();
                    if (clientLinkResponse != null) {
                        // Only the url field of the response reaches the caller; a 2xx without a
                        // body is an error.
                        callback.onSuccess(clientLinkResponse.url);
                    } else {
                        callback.onError();
                    }
                } else {
                    callback.onError();
                }
            }
        });
    }

    /**
     * Fire-and-forget: the outcome is only logged and no callback exists, so a failure here does
     * not alter the app flow.
     */
    @Override
    public void getUserStatistics(@NonNull UserStatisticsRequest userStatisticsRequest) {
        apiVelbelorApi.getUserStatistics(
                userStatisticsRequest.getEventType(),
                userStatisticsRequest.getQualifiedUsername(),
                userStatisticsRequest.getUaDeviceToken(), userStatisticsRequest.getDeviceId(), userStatisticsRequest.getDeviceOsName(), userStatisticsRequest.getDeviceOsVersion(), userStatisticsRequest.getAppVersion(), userStatisticsRequest.getChannel(), userStatisticsRequest.getPushNotificationsEnabled(), userStatisticsRequest.getCustomerId(), userStatisticsRequest.getUaChannelId(), userStatisticsRequest.getClientId()).enqueue(new Callback<UserStatisticsResponse>() {
            @Override
            public void onFailure(Call<UserStatisticsResponse> call, Throwable t) {
                Timber.e(t, "getUserStatistics");
            }

            @Override
            public void onResponse(Call<UserStatisticsResponse> call, Response<UserStatisticsResponse> response) {
                // Logs just the status code, so a non-2xx reply is handled no differently from
                // success.
                Timber.v("getUserStatistics.onResponse: %s", response.code());
            }
        });
    }

    @Override
    public void getReviewNeeded(@NonNull BodyCallback<ReviewNeededDetail> callback) {
        apiVelbelorApi.getReviewNeeded().enqueue(new Callback<ReviewNeededDetail>() {
            @Override
            public void onFailure(Call<ReviewNeededDetail> call, Throwable t) {
                callback.onError();
            }

            @Override
            public void onResponse(Call<ReviewNeededDetail> call, Response<ReviewNeededDetail> response) {
                // An empty 2xx body is an error, so onSuccess always receives a non-null
                // ReviewNeededDetail.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError();
                }
            }
        });
    }

    @Override
    public void setMarkReviewed() {
        // Both handlers are empty, so the outcome is discarded and the caller cannot learn whether
        // the review was recorded.
        apiVelbelorApi.setMarkReviewed().enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }
        });
    }

    /**
     * The base URL comes from VelbelorApiURLConstant, not from the client's default base. Success
     * requires a market with a secure URL, which getTCAndPrivacyContentJSON relies on.
     */
    @Override
    public void getMarkets(@NonNull VelbelorProduct velbelorProduct, @NonNull String jurisdiction, @NonNull String localeIdentifier, @NonNull BodyCallback<MarketResponse> callback) {
        String baseUrl = VelbelorApiURLConstant.getMarketUrlString();
        apiVelbelorApi.getMarkets(baseUrl, jurisdiction, localeIdentifier, velbelorProduct.getBrand().getValue()).enqueue(new Callback<MarketResponse>() {
            @Override
            public void onFailure(Call<MarketResponse> call, Throwable t) {
                callback.onError();
            }

            @Override
            public void onResponse(Call<MarketResponse> call, Response<MarketResponse> response) {
                if (response.isSuccessful()) {
                    MarketResponse marketResponse = response.body();
                    if (marketResponse != null && marketResponse.getMarket() != null && marketResponse.getMarket().getSecureUrl() != null) {
                        callback.onSuccess(marketResponse);
                    } else {
                        callback.onError();
                    }
                } else {
                    callback.onError();
                }
            }
        });
    }

    @Override
    public void getTCAndPrivacyContentJSON(@NonNull VelbelorProduct velbelorProduct, @NonNull String jurisdiction, @NonNull String localeIdentifier, @NonNull BodyCallback<TCAndPrivacyContentResponse> callback) {
        // Chains two requests. The market lookup supplies the secure URL, and the content is
        // requested only after it succeeds. A market failure is reported straight to the caller
        // and no second request is made.
        getMarkets(velbelorProduct, jurisdiction, localeIdentifier, new BodyCallback<MarketResponse>() {
            @Override
            public void onSuccess(@NonNull MarketResponse marketResponse) {
                final StringBuilder builder = new StringBuilder();
                // The content URL is the market's secure URL with PathTCAndPrivacyContentJSON
                // appended as-is. Whether a separator falls between them depends only on those two
                // values.
                builder.append(marketResponse.getMarket().getSecureUrl());
                builder.append(VelbelorApiURLConstant.PathTCAndPrivacyContentJSON);
                String baseUrl = builder.toString();
                apiVelbelorApi.getTCAndPrivacyContentJSON(baseUrl).enqueue(new Callback<TCAndPrivacyContentResponse>() {
                    @Override
                    public void onFailure(Call<TCAndPrivacyContentResponse> call, Throwable t) {
                        callback.onError();
                    }

                    @Override
                    public void onResponse(Call<TCAndPrivacyContentResponse> call, Response<TCAndPrivacyContentResponse> response) {
                        if (response.isSuccessful()) {
                            TCAndPrivacyContentResponse tcAndPrivacyContentResponse = response.body();
                            // Replies without aspects or content data are rejected, so callers can
                            // read getAspects().getContentData() without null checks.
                            if (tcAndPrivacyContentResponse != null && tcAndPrivacyContentResponse.getAspects() != null && tcAndPrivacyContentResponse.getAspects().getContentData() != null) {
                                callback.onSuccess(tcAndPrivacyContentResponse);
                            } else {
                                callback.onError();
                            }
                        } else {
                            callback.onError();
                        }
                    }
                });
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });
    }

    @Override
    public void getTcAndPrivacyLastUpdateDate(@NonNull VelbelorProduct velbelorProduct, @NonNull String jurisdiction, @NonNull String localeIdentifier, @NonNull BodyCallback<TcAndPrivacyLastUpdateDateResponse> callback) {
        // Unlike the content request, this one needs no market lookup; its URL comes straight from
        // VelbelorApiURLConstant.
        String baseUrl = VelbelorApiURLConstant.getTcAndPrivacyLastUpdateUrlString();
        apiVelbelorApi.getTcAndPrivacyLastUpdateDate(baseUrl, jurisdiction, localeIdentifier, velbelorProduct.getBrand().getValue()).enqueue(new Callback<TcAndPrivacyLastUpdateDateResponse>() {
            @Override
            public void onFailure(Call<TcAndPrivacyLastUpdateDateResponse> call, Throwable t) {
                callback.onError();
            }

            @Override
            public void onResponse(Call<TcAndPrivacyLastUpdateDateResponse> call, Response<TcAndPrivacyLastUpdateDateResponse> response) {
                if (response.isSuccessful()) {
                    TcAndPrivacyLastUpdateDateResponse tcAndPrivacyLastUpdateDateResponse = response.body();
                    // Both dates must be present; a body carrying only one of them counts as an
                    // error.
                    if (tcAndPrivacyLastUpdateDateResponse != null && tcAndPrivacyLastUpdateDateResponse.getTcLastUpdateDate() != null && tcAndPrivacyLastUpdateDateResponse.getPrivacyNoticeLastUpdateDate() != null) {
                        callback.onSuccess(tcAndPrivacyLastUpdateDateResponse);
                    } else {
                        callback.onError();
                    }
                } else {
                    callback.onError();
                }
            }
        });
    }

    @Override
    public void getConsentStatus(@NonNull BodyCallback<ConsentResponse> callback) {
        // On success or a 404, the result is cached in AuthManager before the caller is told. Any
        // other failure caches nothing and calls onError.
        apiVelbelorApi.getConsentStatus().enqueue(new Callback<ConsentResponse>() {
            @Override
            public void onFailure(Call<ConsentResponse> call, Throwable t) {
                callback.onError();
            }

            @Override
            public void onResponse(Call<ConsentResponse> call, Response<ConsentResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // get_embedded may be null; updateMissingConsent then returns the defaults
                    // instead of failing.
                    final ConsentEmbedded consentEmbedded = response.body().get_embedded();
                    // Pads the server's list in place, or takes the defaults when it has none, so
                    // the cached and returned response name both license A and B.
                    ConsentResponse consentResponse = new ConsentResponse(updateMissingConsent(consentEmbedded));
                    AuthManager.getInstance().setConsentResponse(consentResponse);
                    callback.onSuccess(consentResponse);
                } else if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                    // A 404 is read as no stored consent. Both licenses get NOT_SPECIFIED, are
                    // cached, and are reported as success rather than as an error.
                    ConsentResponse consentResponse = new ConsentResponse(createConsent());
                    AuthManager.getInstance().setConsentResponse(consentResponse);
                    callback.onSuccess(consentResponse);
                } else {
                    callback.onError();
                }
            }
        });
    }

    @Override
    public void updateConsentStatus(@NonNull Consent consent, @NonNull BodyCallback<ConsentResponse> callback) {
        // The single consent is wrapped in an ArrayList so the embedded list is resizable, unlike
        // the fixed-size view that Arrays.asList returns.
        final ConsentEmbedded consentEmbedded = new ConsentEmbedded(new ArrayList<>(Arrays.asList(consent)));
        apiVelbelorApi.updateConsentStatus(consentEmbedded).enqueue(new Callback<ConsentResponse>() {
            @Override
            public void onFailure(Call<ConsentResponse> call, Throwable t) {
                callback.onError();
            }

            @Override
            public void onResponse(Call<ConsentResponse> call, Response<ConsentResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The server's reply, not the consent that was sent, is padded, cached and
                    // returned. A reply naming only one license therefore still yields entries for
                    // both.
                    final ConsentEmbedded consentEmbedded = response.body().get_embedded();
                    ConsentResponse consentResponse = new ConsentResponse(updateMissingConsent(consentEmbedded));
                    AuthManager.getInstance().setConsentResponse(consentResponse);
                    callback.onSuccess(consentResponse);
                } else {
                    callback.onError();
                }
            }
        });
    }

    /**
     * Builds the default: license A then license B, each NOT_SPECIFIED, in a new resizable list on
     * every call so no two responses share one list.
     */
    private ConsentEmbedded createConsent() {
        List<Consent> consent = new ArrayList<>();
        consent.add(new Consent(LicenseTypeEnum.LICENSE_A.getValue(), LicenseStatusTypeEnum.NOT_SPECIFIED.getValue()));
        consent.add(new Consent(LicenseTypeEnum.LICENSE_B.getValue(), LicenseStatusTypeEnum.NOT_SPECIFIED.getValue()));
        return new ConsentEmbedded(consent);
    }

    /**
     * Appends a NOT_SPECIFIED entry for each license type whose status is missing and leaves
     * existing entries alone. The consents list is modified in place, so it must be resizable.
     * Without a list the defaults are returned.
     */
    private ConsentEmbedded updateMissingConsent(ConsentEmbedded consentEmbedded) {
        if (consentEmbedded != null && consentEmbedded.getConsents() != null) {
            // Example: if getConsent_A_Status is non-null and getConsent_B_Status is null, one B
            // entry is appended. If both are null, A is appended before B, giving two entries.
            if (consentEmbedded.getConsent_A_Status() == null) {
                consentEmbedded.getConsents().add(new Consent(LicenseTypeEnum.LICENSE_A.getValue(), LicenseStatusTypeEnum.NOT_SPECIFIED.getValue()));
            }
            if (consentEmbedded.getConsent_B_Status() == null) {
                consentEmbedded.getConsents().add(new Consent(LicenseTypeEnum.LICENSE_B.getValue(), LicenseStatusTypeEnum.NOT_SPECIFIED.getValue()));
            }
            return consentEmbedded;
        } else {
            return createConsent();
        }
    }

    @Override
    public void initiateLoginWithBankID(@NonNull VelbelorProduct velbelorProduct, @NonNull String jurisdiction, @NonNull String localeIdentifier, @NonNull BodyCallback<Boolean> callback) {
        // A cached response with a digest means a BankID session was already started. Success is
        // then reported at once and no request is sent, so repeated calls don't start a second
        // session.
        BankIDAuthenticationResponse bankIDAuthenticationResponse = AuthManager.getInstance().getBankIDAuthenticationResponse();
        if (bankIDAuthenticationResponse != null && bankIDAuthenticationResponse.getDigest() != null) {
            callback.onSuccess(true);
        } else {
            // The request carries the product's brand value and application identifier plus the
            // caller's jurisdiction and locale. The digest is added only in the continue step's
            // constructor.
            BankIDAuthenticationRequest bankIDAuthenticationRequest = new BankIDAuthenticationRequest(velbelorProduct.getBrand().getValue(), velbelorProduct.getVelbelorApplicationIdentifier(), jurisdiction, localeIdentifier);
            apiVelbelorApi.loginWithBankID(bankIDAuthenticationRequest).enqueue(new Callback<BankIDAuthenticationResponse>() {
                @Override
                public void onFailure(Call<BankIDAuthenticationResponse> call, Throwable t) {
                    callback.onError();
                }

                @Override
                public void onResponse(Call<BankIDAuthenticationResponse> call, Response<BankIDAuthenticationResponse> response) {
                    if (response.isSuccessful()) {
                        BankIDAuthenticationResponse bankIDAuthenticationResponse = response.body();
                        if (bankIDAuthenticationResponse != null) {
                            // continueLoginWithBankIDAPI reads its digest and reference from this
                            // cached response, so this request must have succeeded before that
                            // method is called.
                            AuthManager.getInstance().setBankIDAuthenticationResponse(bankIDAuthenticationResponse);
                            callback.onSuccess(true);
                        } else {
                            callback.onError();
                        }
                    } else {
                        callback.onError();
                    }
                }
            });
        }
    }

    @Override
    public void continueLoginWithBankIDAPI(@NonNull VelbelorProduct velbelorProduct, @NonNull String jurisdiction, @NonNull String localeIdentifier, @NonNull AuthLoginMobileBankIDCallBack callBack) {
        BankIDAuthenticationResponse bankIDAuthenticationResponse = AuthManager.getInstance().getBankIDAuthenticationResponse();
        // Precondition: initiateLoginWithBankID must already have cached a response. If nothing is
        // cached, getDigest is called on null and throws before any request is made.
        BankIDAuthenticationRequest bankIDAuthenticationRequest = new BankIDAuthenticationRequest(velbelorProduct.getBrand().getValue(), velbelorProduct.getVelbelorApplicationIdentifier(), jurisdiction, localeIdentifier, bankIDAuthenticationResponse.getDigest());
        // The reference goes in the call path to pick the pending session. The body repeats the
        // product fields from initiation, plus the digest.
        apiVelbelorApi.continueLoginBankID(bankIDAuthenticationResponse.getReference(), bankIDAuthenticationRequest).enqueue(new Callback<BankIDCollectResponse>() {
            @Override
            public void onFailure(Call<BankIDCollectResponse> call, Throwable t) {
                callBack.onError(AuthLoginError.UNKNOWN_ERROR);
            }

            @Override
            public void onResponse(Call<BankIDCollectResponse> call, Response<BankIDCollectResponse> response) {
                if (response.isSuccessful()) {
                    final BankIDCollectResponse body = response.body();
                    if (body != null) {
                        final int httpCode = response.code();
                        // Only exactly 200 counts as a completed login. Any other 2xx, such as
                        // 202, goes to onMobileBankIDError and leaves the cached BankID response
                        // in place.
                        if (httpCode == HttpURLConnection.HTTP_OK) {
                            // Only username and customer id are taken from the body. Locale and
                            // jurisdiction are not updated here, so resetApiClients builds the
                            // base URL from whatever those globals already hold.
                            GlobalVariables.USER_NAME = body.getUsername();
                            GlobalVariables.CUSTOMER_ID = body.getCustomerId();
                            // Cookies must be stored before resetApiClients runs, because the
                            // rebuilt clients read them from GlobalVariables.
                            GlobalVariables.setCookie(AuthLoginHelper.parseLoginCookiesFromHeader(response.headers()));
                            resetApiClients(velbelorProduct);
                            callBack.onSuccess();
                        } else {
                            callBack.onMobileBankIDError();
                        }
                    } else {
                        callBack.onError(AuthLoginError.UNKNOWN_ERROR);
                    }
                } else {
                    AuthLoginError errorResponse;
                    try {
                        // Any failure reading or parsing the error body, including a null
                        // errorBody, falls back to UNKNOWN_ERROR. This path passes an extra true
                        // argument to fromJSON, which the password logins do not.
                        errorResponse = AuthLoginError.fromJSON(response.errorBody().string(), true);
                    } catch (Exception e) {
                        errorResponse = AuthLoginError.UNKNOWN_ERROR;
                    }
                    callBack.onError(errorResponse);
                }
            }
        });
    }

    @Override
    public void getLastLoginTimeStamp(@NonNull BodyCallback<LastLoginTimeStampResponse> bodyCallback) {
        // login calls this on the rebuilt client right after a password login; result handling is
        // left to handleResponse.
        bodyCallback.handleResponse(apiVelbelorApi.getLastLoginTimeStamp());
    }

    @Override
    public void getAccumulatedLoss(@NonNull BodyWithErrorCodeCallback<AccumulatedLossResponse> callback) {
        callback.handleResponse(apiVelbelorApi.getAccumulatedLoss());
    }

    @Override
    public void getRealityCheckInfo(@NonNull BodyCallback<Long> callback) {
        apiVelbelorApi.getRealityCheckInfo().enqueue(new Callback<RealityCheckInfoResponse>() {
            @Override
            public void onFailure(Call<RealityCheckInfoResponse> call, Throwable t) {
                callback.onError();
            }

            @Override
            public void onResponse(Call<RealityCheckInfoResponse> call, Response<RealityCheckInfoResponse> response) {
                if (response.isSuccessful()) {
                    RealityCheckInfoResponse realityCheckInfoResponse = response.body();
                    // A 2xx with no body reports an interval of 0 as success, so 0 stands both for
                    // a zero interval and for a missing body.
                    callback.onSuccess((realityCheckInfoResponse != null) ? realityCheckInfoResponse.interval : 0L);
                } else {
                    callback.onError();
                }
            }
        });
    }

    @Override
    public void getMessages(@NonNull String customerId, @NonNull BodyCallback<UserMessagesResponse> callback) {
        // The customer id comes from the caller; the second argument is the same fixed literal for
        // every request.
        callback.handleResponse(apiVelbelorApi.getMessages(customerId, "velbelor"));
    }

    @Override
    public void forgetPW(@NonNull String qualifiedUsername, ForgotPasswordRequest forgotPasswordRequest, BodyCallback callback) {
        // Takes a raw BodyCallback so Boolean results can be passed: true means a 2xx reply, and
        // false means the failure was an EOFException.
        apiVelbelorApi.putForgotPassword(qualifiedUsername, forgotPasswordRequest).enqueue(new Callback<ForgotPasswordResponse>() {
            @Override
            public void onFailure(Call<ForgotPasswordResponse> call, Throwable t) {
                // An EOFException is reported as onSuccess(false) rather than as an error. Every
                // other throwable, and every non-2xx reply, calls onError.
                if (t instanceof EOFException) {
                    callback.onSuccess(false);
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onResponse(Call<ForgotPasswordResponse> call, Response<ForgotPasswordResponse> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(true);
                } else {
                    callback.onError();
                }
            }
        });
    }

    @Override
    public void postPrivacy(@NonNull BodyCallback bodyCallback) {
        apiVelbelorApi.postPrivacy().enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                bodyCallback.onError();
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // The whole Retrofit Response is passed as data, since the request has no body
                    // type (Void). postTCAndPrivacy relies on this type when it chains the two
                    // posts.
                    bodyCallback.onSuccess(response);
                } else {
                    bodyCallback.onError();
                }
            }
        });
    }

    @Override
    public void postTermsAndConditions(@NonNull BodyCallback bodyCallback) {
        apiVelbelorApi.postTermsAndConditions().enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                bodyCallback.onError();
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    bodyCallback.onSuccess(response);
                } else {
                    bodyCallback.onError();
                }
            }
        });
    }

    @Override
    public void postTCAndPrivacy(boolean isTermsAndConditionsSelected, boolean isPrivacyPolicySelected, @NonNull BodyCallback bodyCallback) {
        // When both flags are set, privacy is posted only after terms succeed, and a terms failure
        // skips privacy; the caller gets one final result. When neither flag is set, nothing is
        // sent and the callback is never invoked.
        if (isTermsAndConditionsSelected && isPrivacyPolicySelected) {
            postTermsAndConditions(new BodyCallback<Response<Void>>() {
                @Override
                public void onSuccess(@NonNull Response<Void> data) {
                    postPrivacy(bodyCallback);
                }

                @Override
                public void onError() {
                    bodyCallback.onError();
                }
            });
        } else if (isTermsAndConditionsSelected) {
            // With a single flag, the caller's callback is passed straight through.
            postTermsAndConditions(bodyCallback);
        } else if (isPrivacyPolicySelected) {
            postPrivacy(bodyCallback);
        }
    }

    @Override
    public void getClientLink(@NonNull String path, @NonNull BodyCallback<String> callback) {
        // Same decoding as the product-based getClientLink, but the caller supplies the path
        // directly instead of the query values.
        apiVelbelorApi.getClientLink(path).enqueue(new Callback<ClientLinkResponse>() {
            @Override
            public void onFailure(Call<ClientLinkResponse> call, Throwable t) {
                callback.onError();
            }

            @Override
            public void onResponse(Call<ClientLinkResponse> call, Response<ClientLinkResponse> response) {
                if (response.isSuccessful()) {
                    ClientLinkResponse clientLinkResponse = response.body();
                    if (clientLinkResponse != null) {
                        callback.onSuccess(clientLinkResponse.url);
                    } else {
                        callback.onError();
                    }
                } else {
                    callback.onError();
                }
            }
        });
    }

    @Override
    public void logout(@NonNull BodyCallback callback) {
        // Local logout happens on every outcome. Globals are cleared and clients rebuilt before
        // the callback, so the app is logged out locally even when the server request fails.
        apiVelbelorApi.postLogout().enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                // GlobalVariables.logout runs first, so resetApiClientWithCookies rebuilds the
                // clients from the cookie state that logout leaves behind.
                GlobalVariables.logout();
                resetApiClientWithCookies();
                callback.onError();
            }

            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                GlobalVariables.logout();
                resetApiClientWithCookies();
                if (response.isSuccessful()) {
                    callback.onSuccess(true);
                } else {
                    callback.onError();
                }
            }
        });
    }

    /**
     * Same as the overload below, with no login name.
     */
    @Override
    public void getLoginMethods(@NonNull VelbelorProduct product, @NonNull String localeIdentifier, @NonNull String jurisdiction, BodyCallback<LoginMethodsResponse> callback) {
        getLoginMethods(product, localeIdentifier, jurisdiction, null, callback);
    }

    @Override
    public void getLoginMethods(@NonNull VelbelorProduct product, @NonNull String localeIdentifier, @NonNull String jurisdiction, @Nullable String loginname, BodyCallback<LoginMethodsResponse> callback) {
        // The channel and brand come from the product. loginname is passed through as given,
        // including the null supplied by the shorter overload.
        apiVelbelorApi.getLoginMethods(localeIdentifier, jurisdiction, product.getVelbelorChannel(), product.getBrand().getValue(), loginname).enqueue(new Callback<LoginMethodsResponse>() {
            @Override
            public void onFailure(Call<LoginMethodsResponse> call, Throwable t) {
                callback.onError();
            }

            @Override
            public void onResponse(Call<LoginMethodsResponse> call, Response<LoginMethodsResponse> response) {
                if (response.isSuccessful()) {
                    LoginMethodsResponse loginMethodsResponse = response.body();
                    // An empty list counts as an error, so onSuccess always receives at least one
                    // login method.
                    if (loginMethodsResponse != null && !loginMethodsResponse.isEmpty()) {
                        callback.onSuccess(loginMethodsResponse);
                    } else {
                        callback.onError();
                    }
                } else {
                    callback.onError();
                }
            }
        });
    }

    @Override
    public void login(@NonNull VelbelorProduct velbelorProduct, @NonNull String username, @NonNull String password, String recaptchaResponse, @NonNull LoginRequest loginRequest, @NonNull AuthLoginServiceCallBack callBack) {
        final Call<LoginResponse> loginResponseCall;

        // A non-empty captcha answer is copied onto the caller's LoginRequest, modifying that
        // object, and sent to the captcha endpoint. A null or empty answer uses the plain login
        // endpoint.
        if (recaptchaResponse != null && !TextUtils.isEmpty(recaptchaResponse)) {
            loginRequest.captchaResponse = recaptchaResponse;
            loginResponseCall = apiVelbelorApi.postLoginWithCaptcha(loginRequest);
        } else {
            loginResponseCall = apiVelbelorApi.postLogin(loginRequest);
        }

        loginResponseCall.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                callBack.onError(handleRetrofitException(t));
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.isSuccessful()) {
                    LoginResponse body = response.body();

                    int httpCode = response.code();
                    // A 202 with a body is a captcha challenge: its key goes to onReCaptcha, and
                    // no session data or cookies are stored.
                    if (httpCode == HttpURLConnection.HTTP_ACCEPTED && body != null) {
                        callBack.onReCaptcha(body.key);
                    } else {
                        // A body whose code is null is a success; a body with a code carries the
                        // failure, handled in the else branch below.
                        if (body != null && body.code == null) {
                            // Successful login has occurred
                            GlobalVariables.LOCALE = body.locale;
                            // Unlike the other login paths, countryCode is stored as received,
                            // without upper-casing.
                            GlobalVariables.COUNTRY_CODE = body.countryCode;
                            GlobalVariables.JURISDICTION = body.jurisdiction;
                            GlobalVariables.USER_NAME = body.userName;
                            GlobalVariables.CUSTOMER_ID = body.customerId;
                            GlobalVariables.BRAND = body.brand;
                            GlobalVariables.setCookie(AuthLoginHelper.parseLoginCookiesFromHeader(response.headers()));
                            // With no cookies parsed from the headers, WARNING_TRY_AGAIN is
                            // reported and the clients are not rebuilt, though the globals set
                            // above remain.
                            if (GlobalVariables.getCookie().size() == 0) {
                                callBack.onError(AuthLoginError.WARNING_TRY_AGAIN);
                            } else {
                                resetApiClients(velbelorProduct);
                                // Asked on the rebuilt client, which carries the new session.
                                ApiVelbelorFactory.get().getLastLoginTimeStamp(new BodyCallback<LastLoginTimeStampResponse>() {
                                    @Override
                                    public void onSuccess(@NonNull LastLoginTimeStampResponse response) {
                                        Long timeStamp = response.getTimestamp();
                                        // A null or 0 timestamp leaves the previous
                                        // LAST_LOGIN_TIME_STAMP unchanged. Any other value is read
                                        // by Date as milliseconds since the epoch.
                                        if (timeStamp != null && timeStamp != 0)
                                            GlobalVariables.LAST_LOGIN_TIME_STAMP = new Date(timeStamp);
                                    }

                                    @Override
                                    public void onError() {
                                        // Not a critical error
                                    }
                                });
                                // onSuccess fires right after the timestamp request is queued,
                                // without waiting for it. LAST_LOGIN_TIME_STAMP may therefore
                                // still be unset or stale when the caller's code runs.
                                callBack.onSuccess(body);
                            }
                        } else {
                            // Error code returned in the login response body; no body at all is
                            // an unknown error
                            callBack.onError(body == null ? AuthLoginError.UNKNOWN_ERROR : AuthLoginError.fromValue(Integer.parseInt(body.code)));
                        }
                    }
                } else {
                    AuthLoginError errorResponse;
                    try {
                        // Non-2xx replies are decoded from the error body; a missing body or a
                        // parse failure yields UNKNOWN_ERROR.
                        errorResponse = AuthLoginError.fromJSON(response.errorBody().string());
                    } catch (Exception e) {
                        errorResponse = AuthLoginError.UNKNOWN_ERROR;
                    }
                    callBack.onError(errorResponse);
                }
            }
        });
    }

    @Override
    public void loginWithoutRecaptchaSupport(@NonNull VelbelorProduct velbelorProduct, @NonNull String username, @NonNull String password, @NonNull AuthLoginCallBack callBack) {
        // Two-step password login: first fetch the login types for this username, then
        // authenticate with the first type. The session is stored and the clients rebuilt only
        // after the second step succeeds.
        apiVelbelorApi.getLoginTypes(username, velbelorProduct.getBrand().getValue(), velbelorProduct.getVelbelorChannel()).enqueue(new Callback<LoginTypesResponse>() {
            @Override
            public void onFailure(Call<LoginTypesResponse> call, Throwable t) {
                callBack.onError(handleRetrofitException(t));
            }

            @Override
            public void onResponse(Call<LoginTypesResponse> call, Response<LoginTypesResponse> response) {
                if (response.isSuccessful()) {

                    // First getting all the valid type of log in available in this instance
                    LoginTypesResponse loginTypesResponses = response.body();
                    // No body or no types ends the flow with UNKNOWN_ERROR before the password is
                    // sent.
                    if (loginTypesResponses != null && loginTypesResponses.size() > 0) {

                        // send authentication request
                        AuthenticationRequest authenticationRequest = new AuthenticationRequest();
                        authenticationRequest.password = password;

                        // to validate the password
                        apiVelbelorApi.postAuthentication(loginTypesResponses.get(0), velbelorProduct.getVelbelorChannel(), velbelorProduct.getBrand().getValue(), GlobalVariables.CLIENT_ID, GlobalVariables.CLIENT_VERSION, username, authenticationRequest).enqueue(new Callback<AuthenticationResponse>() {
                            @Override
                            public void onFailure(Call<AuthenticationResponse> call, Throwable t) {
                                // This inner handler maps every throwable to UNKNOWN_ERROR, while
                                // the outer one turns an IOException into NO_INTERNET.
                                callBack.onError(AuthLoginError.UNKNOWN_ERROR);
                            }

                            @Override
                            public void onResponse(Call<AuthenticationResponse> call, Response<AuthenticationResponse> response) {
                                if (response.isSuccessful()) {
                                    AuthenticationResponse authenticationResponse = response.body();
                                    // A null errorCode marks success. basicInfo is then read
                                    // without checks, so a success body must include it.
                                    if (authenticationResponse != null && authenticationResponse.errorCode == null) {
                                        GlobalVariables.LOCALE = authenticationResponse.basicInfo.locale;
                                        GlobalVariables.COUNTRY_CODE = authenticationResponse.basicInfo.countryCode.toUpperCase(Locale.ROOT);
                                        GlobalVariables.JURISDICTION = authenticationResponse.basicInfo.jurisdiction;
                                        GlobalVariables.USER_NAME = authenticationResponse.basicInfo.userName;
                                        GlobalVariables.CUSTOMER_ID = authenticationResponse.basicInfo.customerId;
                                        GlobalVariables.BRAND = authenticationResponse.basicInfo.brand;
                                        // As in login, cookies are parsed from the response
                                        // headers and stored before the client rebuild reads them.
                                        GlobalVariables.setCookie(AuthLoginHelper.parseLoginCookiesFromHeader(response.headers()));
                                        if (GlobalVariables.getCookie().size() == 0) {
                                            callBack.onError(AuthLoginError.WARNING_TRY_AGAIN);
                                        } else {
                                            resetApiClients(velbelorProduct);
                                            callBack.onSuccess(authenticationResponse);
                                        }
                                    } else {
                                        // The error code goes to fromValue as it is, whereas login
                                        // first parses its code with Integer.parseInt.
                                        callBack.onError(authenticationResponse == null ? AuthLoginError.UNKNOWN_ERROR : AuthLoginError.fromValue(authenticationResponse.errorCode));
                                    }
                                } else {
                                    AuthLoginError errorResponse;
                                    try {
                                        errorResponse = AuthLoginError.fromJSON(response.errorBody().string());
                                    } catch (Exception e) {
                                        errorResponse = AuthLoginError.UNKNOWN_ERROR;
                                    }
                                    callBack.onError(errorResponse);
                                }
                            }
                        });
                    } else {
                        callBack.onError(AuthLoginError.UNKNOWN_ERROR);
                    }
                } else {
                    // A non-2xx reply to the types request becomes UNKNOWN_ERROR without the error
                    // body being read.
                    callBack.onError(AuthLoginError.UNKNOWN_ERROR);
                }
            }
        });
    }

    ////////////////////////////////////
    // Private Helpers
    ///////////////////////////////////

    @NonNull
    private AuthLoginError handleRetrofitException(Throwable t) {
        // Device might not have internet, handling that scenario
        AuthLoginError errorResponse = AuthLoginError.UNKNOWN_ERROR;
        // Example: a SocketTimeoutException or UnknownHostException is an IOException and becomes
        // NO_INTERNET. Any other throwable, such as an IllegalStateException, stays UNKNOWN_ERROR.
        if (t instanceof IOException) {
            errorResponse = AuthLoginError.NO_INTERNET;
        }

        return errorResponse;
    }

    // Rebuilds the API clients with the currently stored cookies
    private void resetApiClientWithCookies() {
        final Cookies cookies = GlobalVariables.getCookie();
        // The casino and main factories receive the same cookies, so both clients share one
        // session.
        CasinoAPIFactory.resetApiClientWithCookies(cookies);
        ApiVelbelorFactory.resetApiClientWithCookies(cookies);
    }

    // Sets the base URL for the given product and rebuilds the API clients
    private void resetApiClients(@NonNull final VelbelorProduct velbelorProduct) {
        // The base URL depends on JURISDICTION and LOCALE, so those globals must be set before
        // this is called. The URL is set first so that it is in place when the clients are
        // rebuilt.
        VelbelorAppConfigureManager.setUrlForProd(VelbelorUrlManager.getBaseUrl(GlobalVariables.JURISDICTION, GlobalVariables.LOCALE, velbelorProduct.getCloudConfig()));
        resetApiClientWithCookies();
    }
}
