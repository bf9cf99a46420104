/*
 * Turns a login response's headers into the Cookies that later requests send.
 */
package com.velbelor.unibetkit.api.authentication

import com.lorveren.kindredkit_network.models.Cookies
import com.velbelor.unibetkit.global.Constants
import okhttp3.Headers
import okhttp3.internal.http2.Header

object AuthLoginHelper {
    /**
     * Keeps the session cookie (CASTGC=) of each Set-Cookie header as a request Cookie header;
     * attributes after the first ";" and empty values are dropped.
     */
    @JvmStatic
    fun parseLoginCookiesFromHeader(headers: Headers): Cookies {
        val cookies = Cookies()
        // Reads every header named Constants.COOKIE_NAME in order, and each matching one adds its
        // own Cookie entry.
        for (value in headers.values(Constants.COOKIE_NAME)) {
            val cookie = value.substringBefore(";").trim()
            // For example, COOKIE_VALUE_START + "abc; Path=/" keeps COOKIE_VALUE_START + "abc",
            // while the prefix alone fails the length test.
            if (cookie.startsWith(Constants.COOKIE_VALUE_START) && cookie.length > Constants.COOKIE_VALUE_START.length) {
                cookies.add(Header("Cookie", cookie))
            }
        }
        return cookies
    }
}
