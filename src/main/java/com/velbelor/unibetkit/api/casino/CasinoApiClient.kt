/*
 * Caches one CasinoApi built with ApiVelbelorClient's factories but on an OkHttp client of its
 * own, separate from the one ApiVelbelorClient keeps. setupRestClientWithHeaders always builds a
 * new one and replaces the cache.
 */
package com.velbelor.unibetkit.api.casino

import com.lorveren.kindredkit_network.models.Cookies
import com.velbelor.unibetkit.api.ApiVelbelorClient
import com.velbelor.unibetkit.global.GlobalVariables

/**
 * The Retrofit client of the casino endpoints, carrying the session cookies it was set up with.
 */
object CasinoApiClient {
    private var casinoApi: CasinoApi? = null

    @JvmStatic
    @Synchronized
    fun get(): CasinoApi = casinoApi ?: setupRestClientWithHeaders(GlobalVariables.getCookie())

    @JvmStatic
    @Synchronized
    fun setupRestClientWithHeaders(cookies: Cookies): CasinoApi =
        ApiVelbelorClient.createRetrofit(ApiVelbelorClient.createOkHttpClient(cookies)).create(CasinoApi::class.java)
            .also { casinoApi = it }
}
