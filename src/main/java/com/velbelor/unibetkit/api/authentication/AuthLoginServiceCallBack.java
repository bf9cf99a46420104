/*
 * Login result with three paths: a LoginResponse, a captcha challenge to meet first, or an
 * AuthLoginError.
 */
package com.velbelor.unibetkit.api.authentication;

import com.velbelor.unibetkit.api.models.data.AuthLoginError;
import com.velbelor.unibetkit.api.models.response.LoginResponse;

public interface AuthLoginServiceCallBack {
    void onSuccess(LoginResponse loginResponse);

    /**
     * The server wants a captcha solved for the given site key before it takes the login.
     */
    void onReCaptcha(String token);

    void onError(AuthLoginError errorData);
}
