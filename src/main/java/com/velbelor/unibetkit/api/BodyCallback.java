/*
 * Callback contract for calls whose failure detail is not needed.
 */
package com.velbelor.unibetkit.api;

import retrofit2.Call;

/**
 * Result of a call whose failures carry no detail: onSuccess gets the body of a 2xx, and
 * transport failures, other statuses and empty bodies all end in onError.
 */
public interface BodyCallback<T> {
    void onSuccess(T result);

    void onError();

    default void handleResponse(Call<T> call) {
        // Wraps itself in a BodyWithErrorCodeCallback that drops the status code, so both
        // interfaces share one enqueue-and-check path. The result arrives on Retrofit's callback
        // executor.
        new BodyWithErrorCodeCallback<T>() {
            @Override
            public void onSuccess(T result) {
                BodyCallback.this.onSuccess(result);
            }

            @Override
            public void onError(int statusCode) {
                BodyCallback.this.onError();
            }
        }.handleResponse(call);
    }
}
