/*
 * Builds the request URL for a game launch. It picks the base, then appends the game id, client
 * id, locale and money-mode query parameters with OkHttp's HttpUrl.
 */
package com.velbelor.unibetkit.api.gamelaunching

import com.velbelor.unibetkit.api.gamelaunching.models.GameSupplier
import com.velbelor.unibetkit.app.VelbelorAppConfigureManager
import com.velbelor.unibetkit.global.GlobalVariables
import okhttp3.HttpUrl

object GameLaunchingURLServiceHelper {
    private const val PATH_LIVE_CASINO_GAME_LAUNCHER = "/livecasino-rest-api/mobile/gameLauncher.json"

    /**
     * The URL that answers with a game's launch URL: live casino games ask the live casino
     * launcher, other games their own play URL.
     */
    @JvmStatic
    fun getGameLaunchRequestURL(gameSupplier: GameSupplier?, gameId: String?, lang: String?, requestUrl: String?, isReal: Boolean): String? {
        // EVOLUTION always uses the app's API base plus the live casino path, even when requestUrl
        // is given. Any other supplier also falls back to it when requestUrl is null or empty.
        val base = if (gameSupplier == GameSupplier.EVOLUTION || requestUrl.isNullOrEmpty())
            VelbelorAppConfigureManager.getInstance().getApiBaseURL() + PATH_LIVE_CASINO_GAME_LAUNCHER else requestUrl
        // Parameters are appended after any query the base already has and are encoded by HttpUrl;
        // a null value adds the name alone. A base HttpUrl cannot parse makes the method return
        // null. Example: a base with query x=1 and isReal false ends in
        // x=1&gameId=…&clientId=…&locale=…&useRealMoney=false.
        return HttpUrl.parse(base)?.newBuilder()
            ?.addQueryParameter("gameId", gameId)
            ?.addQueryParameter("clientId", GlobalVariables.CLIENT_ID)
            ?.addQueryParameter("locale", lang)
            ?.addQueryParameter("useRealMoney", isReal.toString())
            ?.build()?.toString()
    }
}
