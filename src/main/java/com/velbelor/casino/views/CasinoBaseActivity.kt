/*
 * Gives the casino screens the app's CasinoProduct, the play-for-fun rule and one route into a
 * game. launchGame picks the web view type from the supplier, builds the launch URL and starts
 * GameLauncherActivity with the game's details as extras.
 */
package com.velbelor.casino.views

import android.content.Intent
import com.velbelor.casino.CasinoProduct
import com.velbelor.casino.views.game.activities.GameLauncherActivity
import com.velbelor.unibetkit.api.casino.models.data.GameModel
import com.velbelor.unibetkit.api.gamelaunching.GameLaunchingURLServiceHelper
import com.velbelor.unibetkit.api.gamelaunching.models.GameSupplier
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.view.activity.BaseActivity
import com.velbelor.unibetkit.widget.GameLauncherWebView

/**
 * Base of the casino's screens: the casino product and starting a game.
 */
abstract class CasinoBaseActivity : BaseActivity() {

    /**
     * Evaluated on every read; a product that isn't a CasinoProduct throws ClassCastException.
     */
    protected val casinoProduct: CasinoProduct
        get() = getApplicationContext().velbelorProduct as CasinoProduct

    /**
     * Play for fun needs a supplier that offers it and a locale the cloud config doesn't exclude.
     */
    fun isPlayForFunAllowed(game: GameModel): Boolean =
        game.isCanPlayForFun() && GlobalVariables.LOCALE !in casinoProduct.playForFunNotAllowedLocales()

    /**
     * Opens the game screen for a result (ACTIVITY_REQUEST_CODE); tournamentId 0 for none.
     */
    fun launchGame(game: GameModel, useRealMoney: Boolean, tournamentId: Int) {
        // Read once, so the view type, the URL and the extra all use the same supplier.
        val gameSupplier = game.gameSupplier
        // EVOLUTION gets the Evolution web view; every other supplier gets HTML5.
        val gameType = if (gameSupplier == GameSupplier.EVOLUTION) GameLauncherWebView.GameLauncherWebViewType.EVOLUTION
        else GameLauncherWebView.GameLauncherWebViewType.HTML5
        // Built before the screen opens, from the supplier, the game's id prefix, the current
        // locale, its play URL and the money mode.
        val requestUrl = GameLaunchingURLServiceHelper.getGameLaunchRequestURL(gameSupplier, game.getGameIdPrefix(), GlobalVariables.LOCALE, game.playUrl, useRealMoney)
        startActivityForResult(Intent(this, GameLauncherActivity::class.java)
            .putExtra(GameLauncherActivity.GAME_ID, game.gameId)
            .putExtra(GameLauncherActivity.LAUNCH_REQUEST_URL_KEY, requestUrl)
            .putExtra(GameLauncherActivity.GAME_TYPE_KEY, gameType)
            .putExtra(GameLauncherActivity.GAME_SUPPLIER_KEY, gameSupplier)
            .putExtra(GameLauncherActivity.USE_REAL_MONEY, useRealMoney)
            .putExtra(GameLauncherActivity.TOURNAMENT_ID, tournamentId), GameLauncherActivity.ACTIVITY_REQUEST_CODE)
    }
}
