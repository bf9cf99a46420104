package com.velbelor.unibetkit.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result of a call whose failures carry no detail: onSuccess gets the body of a 2xx, and
 * transport failures, other statuses and empty bodies all end in onError.
 */
public interface BodyCallback<T> {
    void onSuccess(T result);

    void onError();

    default void handleResponse(Call<T> call) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful() && response.body() != null) {
                    onSuccess(response.body());
                } else {
                    onError();
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                onError();
            }
        });
    }
}
