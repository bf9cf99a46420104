/*
 * Requests a game's launch URL asynchronously and reports one result to the callback. That result
 * is either the URL with its orientation or a GameLaunchingURLError, taken from the answer's
 * errorCode or from the kind of failure.
 */
package com.velbelor.unibetkit.api.gamelaunching

import com.google.gson.JsonParser
import com.velbelor.unibetkit.api.casino.CasinoApiClient
import com.velbelor.unibetkit.api.gamelaunching.models.GameLaunchingURLError
import com.velbelor.unibetkit.api.models.data.GameLauncherResponse
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object GameLaunchingURLFactory {

    /**
     * JvmStatic lets Java code call GameLaunchingURLFactory.get() to reach this object.
     */
    @JvmStatic
    fun get() = this

    /**
     * Asks the launch request URL for the game's URL. A block comes as "errorCode", in a 2xx
     * body or in the error body.
     */
    fun getGameLaunchingURL(launchRequestUrl: String?, callback: GameLaunchingURLCallBack) {
        // A null URL sends no request; the error arrives synchronously, before this call returns.
        if (launchRequestUrl == null) return callback.onError(GameLaunchingURLError.UNKNOWNERROR)
        CasinoApiClient.get().getGameLaunchingURL(launchRequestUrl).enqueue(object : Callback<GameLauncherResponse> {
            override fun onResponse(call: Call<GameLauncherResponse>, response: Response<GameLauncherResponse>) {
                val body = response.body()
                val url = body?.url
                // Success needs both a 2xx status and a url in the body; a 2xx answer without a
                // url falls through to the error path.
                if (response.isSuccessful && url != null) return callback.onSuccess(url, body.orientation)
                val errorCode = body?.errorCode ?: try {
                    // Reached only when the parsed body has no errorCode. A missing error body,
                    // non-JSON text or a non-object throws here and is caught, giving null and so
                    // UNKNOWNERROR. Example: a 403 whose error body carries errorCode AGE_BLOCK
                    // becomes AGEBLOCK.
                    JsonParser.parseString(response.errorBody()?.string()).asJsonObject.get("errorCode")?.asString
                } catch (e: Exception) {
                    null
                }
                callback.onError(GameLaunchingURLError.fromValue(errorCode))
            }

            override fun onFailure(call: Call<GameLauncherResponse>, t: Throwable) {
                // IOException, which OkHttp raises for network trouble such as no connection or a
                // timeout, maps to NOCONNECTION; any other throwable maps to UNKNOWNERROR.
                callback.onError(if (t is IOException) GameLaunchingURLError.NOCONNECTION else GameLaunchingURLError.UNKNOWNERROR)
            }
        })
    }
}
