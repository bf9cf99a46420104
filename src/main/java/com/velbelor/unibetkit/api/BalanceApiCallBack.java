/*
 * Result of a balance request: the parsed balance, or a status code on failure.
 */
package com.velbelor.unibetkit.api;

import com.velbelor.unibetkit.api.models.data.Balance;

public interface BalanceApiCallBack {
    void onSuccess(Balance balance);

    void onError(int statusCode);
}
