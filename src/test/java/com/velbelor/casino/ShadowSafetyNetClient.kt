/*
 * Replaces SafetyNetClient.verifyWithRecaptcha under Robolectric so that a reCAPTCHA call
 * completes at once. Each call records its site key in siteKeys. It then returns a successful
 * token response when token is set, or a task failed with an internal-error ApiException when
 * token is null.
 */
package com.velbelor.casino

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.safetynet.SafetyNetClient
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Stands in for Play services' reCAPTCHA: the user solves the challenge with [token], or fails it when that is null. */
@Implements(SafetyNetClient::class)
class ShadowSafetyNetClient {
    /**
     * Companion state is shared by every shadow instance and is never cleared here, so tests reset
     * token and siteKeys themselves.
     */
    companion object {
        var token: String? = null
        val siteKeys = mutableListOf<String>()
    }

    @Implementation
    fun verifyWithRecaptcha(siteKey: String): Task<SafetyNetApi.RecaptchaTokenResponse> {
        siteKeys += siteKey
        // The token is captured now, so changing token after the call does not alter this
        // response.
        val solved = token ?: return Tasks.forException(ApiException(Status.RESULT_INTERNAL_ERROR))
        return Tasks.forResult(SafetyNetApi.RecaptchaTokenResponse().apply {
            setResult(object : SafetyNetApi.RecaptchaTokenResult {
                override fun getTokenResult() = solved
                override fun getStatus() = Status.RESULT_SUCCESS
            })
        })
    }
}
