/*
 * Describes one casino game as a mutable bean. The supplier is read from the part of gameId after
 * "@" on first access and then cached, and whether the game can be played for fun is decided by
 * that supplier.
 */
package com.velbelor.unibetkit.api.casino.models.data

import com.velbelor.unibetkit.api.gamelaunching.models.GameSupplier

class GameModel {
    companion object {
        private const val Pattern_FavouriteId = "/customer-favourites/secure/favourite/"
        const val GAMEID_SUPPLIER_DIVIDER = "@"
    }

    // A game id has the form PREFIX@SUPPLIER: the part before "@" is the prefix,
    // the part after it identifies the supplier.

    var jackpotId: String? = null
    var resourceKey : String? = null

    var gameId : String? = null
    private var gameIdPrefix : String? = null
    // Supplier set explicitly or resolved from gameId on first access
    private var supplier : GameSupplier? = null

    var vendorId : String? = null
    var gameName : String? = null
    var playUrl : String? = null
    private var canPlayForFun: Boolean = false

    var imageUrl: String? = null
    var favouriteId: String? = null
    var hotness: Int = 0
    @JvmField
    var ribbon: GameRibbonType = GameRibbonType.NONE

    var jackpotAmount: CurrencyAmount? = null
    var tags: Set<String>? = null
        private set
    var licenses: Set<LicenseTypeEnum>? = null
    var launchLocale: String? = null
    var stakeName: String? = null
    var count: Int = 0

    /**
     * For "a@b@c" the last piece "c" is looked up, and an id without "@" is looked up whole. Once
     * a supplier is stored, later changes to gameId do not affect it.
     */
    val gameSupplier
        get() = supplier ?: GameSupplier.fromValue(gameId?.split(GAMEID_SUPPLIER_DIVIDER.toRegex())?.lastOrNull()).also{
            supplier = it
        }

    /**
     * Passing null makes the next read resolve the supplier again from gameId.
     */
    fun setGameSupplier(gameSupplier: GameSupplier?) {
        supplier = gameSupplier
    }

    /**
     * The answer comes from the supplier, not from the canPlayForFun field.
     */
    fun isCanPlayForFun() = gameSupplier.canPlayForFun()


    /**
     * Removes the favourites path wherever it occurs, so
     * "/customer-favourites/secure/favourite/42" becomes "42".
     */
    fun getFavouriteIdFromLocation(location: String) = location.replace(
        Pattern_FavouriteId, ""
    )

    /**
     * "abc@xyz" gives "abc", an id without "@" is returned whole, and a null gameId gives null.
     */
    fun getGameIdPrefix(): String? {
        return gameId?.split(GAMEID_SUPPLIER_DIVIDER.toRegex())?.first()
    }
}
