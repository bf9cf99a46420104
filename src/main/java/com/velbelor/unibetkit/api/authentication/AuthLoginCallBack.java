/*
 * Login outcome: the AuthenticationResponse on success, otherwise the error details in
 * AuthLoginError.
 */
package com.velbelor.unibetkit.api.authentication;

import com.velbelor.unibetkit.api.models.data.AuthLoginError;
import com.velbelor.unibetkit.api.models.response.AuthenticationResponse;

public interface AuthLoginCallBack {
    void onSuccess(AuthenticationResponse authenticationResponse);

    void onError(AuthLoginError errorData);
}
