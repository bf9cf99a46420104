/*
 * Enqueues a Retrofit call and sorts its outcome into the two callbacks.
 */
package com.velbelor.unibetkit.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Like BodyCallback, but onError gets the HTTP status (also for a 2xx without body), or
 * ApiVelbelorServiceImpl.NETWORK_ERROR when no response arrived.
 */
public interface BodyWithErrorCodeCallback<T> {
    void onSuccess(T result);

    void onError(int statusCode);

    default void handleResponse(Call<T> call) {
        // enqueue runs the call off the calling thread. Enqueueing a call that was already
        // executed or enqueued makes Retrofit throw here.
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A 2xx with an empty body goes to onError with its own code, so a 204 reports 204
                // and never reaches onSuccess.
                if (response.isSuccessful() && response.body() != null) {
                    onSuccess(response.body());
                } else {
                    onError(response.code());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                onError(ApiVelbelorServiceImpl.NETWORK_ERROR);
            }
        });
    }
}
