/*
 * Lazily builds one Retrofit service for the update manifest and rebuilds it whenever the current
 * base URL changes, such as after an environment switch or setUrlForProd.
 */
package com.velbelor.unibetkit.autoupdate

import android.os.Handler
import android.os.Looper
import com.velbelor.unibetkit.api.ApiVelbelorClient
import com.velbelor.unibetkit.app.VelbelorAppConfigureManager
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The update manifest's client, on the chosen environment's web host (this build's packages are
 * served from there). Callbacks run on the main thread.
 */
object CheckUpdateClient {
    interface CheckUpdateApi {
        @GET
        fun getAPKVersionCheck(@Url path: String): Call<AutoUpdateResponse>
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Starts null and never equals the URL, so the first get() always builds the service.
     */
    private var baseUrl: String? = null
    private var api: CheckUpdateApi? = null

    /**
     * Synchronized so concurrent callers cannot build two services or read a half-updated pair.
     */
    @JvmStatic
    @Synchronized
    fun get(): CheckUpdateApi? {
        // Retrofit requires a base URL ending in "/"; comparing the whole string detects any host
        // change.
        val url = VelbelorAppConfigureManager.getInstance().baseURL + "/"
        if (url != baseUrl) {
            api = Retrofit.Builder()
                .baseUrl(url)
                .client(ApiVelbelorClient.getOkHttpClient())
                .callbackExecutor { mainHandler.post(it) }
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(CheckUpdateApi::class.java)
            baseUrl = url
        }
        return api
    }
}
