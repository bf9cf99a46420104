/*
 * Caches the kit's Retrofit API and its OkHttp client as process-wide singletons, guarded by the
 * object's lock. get builds both lazily, and setupRestClientWithHeaders always replaces both.
 * createRetrofit also serves other clients, so they share the base URL, the Gson setup and the
 * main-thread callbacks.
 */
package com.velbelor.unibetkit.api

import com.lorveren.kindredkit_network.models.Cookies
import com.velbelor.unibetkit.app.VelbelorAppConfigureManager
import com.velbelor.unibetkit.global.GlobalVariables
import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The Retrofit client of the kit's API, on the chosen environment's API host. Its OkHttp client
 * sends the current session's cookies (GlobalVariables.getCookie()), so a service that is kept
 * across a login or logout goes on sending the right session; the XNS websocket uses the same client.
 */
object ApiVelbelorClient {
    private var okHttpClient: OkHttpClient? = null
    private var apiVelbelorApi: ApiVelbelorApi? = null

    @JvmStatic
    @Synchronized
    fun get(): ApiVelbelorApi = apiVelbelorApi ?: setupRestClientWithHeaders(GlobalVariables.getCookie())

    /**
     * When no client exists yet, this builds one and keeps it. A later first call to get still
     * builds a fresh client and stores that one in its place.
     */
    @JvmStatic
    @Synchronized
    fun getOkHttpClient(): OkHttpClient = okHttpClient ?: createOkHttpClient(GlobalVariables.getCookie()).also { okHttpClient = it }

    @JvmStatic
    @Synchronized
    fun setupRestClientWithHeaders(cookies: Cookies): ApiVelbelorApi {
        val client = createOkHttpClient(cookies)
        okHttpClient = client
        // Both fields are written before this returns, so get and getOkHttpClient then hand out
        // this pair.
        return createRetrofit(client).create(ApiVelbelorApi::class.java).also { apiVelbelorApi = it }
    }

    /**
     * Every request carries the session's cookies at the time it goes out, in one Cookie header;
     * the given cookies are those of the session the client is built in.
     */
    @Suppress("UNUSED_PARAMETER")
    fun createOkHttpClient(cookies: Cookies): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            val request = chain.request()
            val session = GlobalVariables.getCookie()
            // With no session cookies the request goes out unchanged. Otherwise all values are
            // joined into one header, so two cookies "a=1" and "b=2" become "a=1; b=2", and this
            // replaces any Cookie header already set.
            if (session.isEmpty()) chain.proceed(request)
            else chain.proceed(request.newBuilder().header("Cookie", session.joinToString("; ") { it.value.utf8() }).build())
        }
        .build()

    /**
     * Bound to the main looper when the object is first loaded, and shared by every Retrofit
     * instance that createRetrofit builds.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun createRetrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(VelbelorAppConfigureManager.getInstance().getApiBaseURL() + "/")
        .client(client)
        // Callbacks run on the main thread, as Retrofit does on a device.
        .callbackExecutor { mainHandler.post(it) }
        .addConverterFactory(GsonConverterFactory.create(ApiVelbelorClientGson.gson))
        .build()
}
