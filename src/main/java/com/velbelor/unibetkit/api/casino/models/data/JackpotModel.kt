/*
 * Groups a jackpot id and amount with the games it covers, and serves those games through the
 * shared game-fetcher type.
 */
package com.velbelor.unibetkit.api.casino.models.data

import com.velbelor.unibetkit.api.casino.models.lobby.GameFetcherWithIDModel

data class JackpotModel (
    val jackpotId: String? = null,
    private var games: List<GameModel>? = null,
    val jackpotAmount: CurrencyAmount? = null
)  : GameFetcherWithIDModel() {

    /**
     * Never returns null; a missing list becomes empty.
     */
    override fun getGames(): List<GameModel> {
        return games ?: emptyList()
    }
}
