/*
 * Wraps a Retrofit response as DataResponse: success needs a successful status and a non-null
 * body; anything else becomes an error.
 */
package com.velbelor.unibetkit.view.nafbase.utils

import com.velbelor.unibetkit.view.nafbase.helper.DataResponse
import retrofit2.Response

fun <T> Response<T>.asData(): DataResponse<T> {
    return if (isSuccessful && body() != null) {
        DataResponse.success(body())
    } else {
        DataResponse.error(message(), code())
    }
}
