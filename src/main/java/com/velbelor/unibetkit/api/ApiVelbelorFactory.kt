/*
 * Caches one ApiVelbelorServiceImpl over ApiVelbelorClient's API. resetApiClientWithCookies
 * rebuilds both the client and the service, so a service fetched earlier keeps the old API object.
 */
package com.velbelor.unibetkit.api

import com.lorveren.kindredkit_network.models.Cookies

/**
 * Hands out the kit's service; reset rebuilds it on a client carrying the given cookies.
 */
object ApiVelbelorFactory {
    private var apiVelbelorService: ApiVelbelorService? = null

    @JvmStatic
    @Synchronized
    fun get(): ApiVelbelorService = apiVelbelorService ?: ApiVelbelorServiceImpl(ApiVelbelorClient.get()).also { apiVelbelorService = it }

    @JvmStatic
    @Synchronized
    fun resetApiClientWithCookies(cookies: Cookies) {
        apiVelbelorService = ApiVelbelorServiceImpl(ApiVelbelorClient.setupRestClientWithHeaders(cookies))
    }
}
