/*
 * Three-way outcome of a BankID login call: completed, not yet complete, or failed with details.
 */
package com.velbelor.unibetkit.api.authentication;

import com.velbelor.unibetkit.api.models.data.AuthLoginError;

public interface AuthLoginMobileBankIDCallBack {
    void onSuccess();

    /**
     * The BankID order is not complete yet (a 2xx other than 200).
     */
    void onMobileBankIDError();

    void onError(AuthLoginError errorData);
}
