/*
 * Records one win with its stake, payout, game, player and date; only game can be reassigned.
 */
package com.velbelor.unibetkit.api.casino.models.data

import java.util.Date

data class WinModel(
    val betMoney: CurrencyAmount? = null,
    val winMoney: CurrencyAmount? = null,
    var game: GameModel? = null,
    val player: PlayerModel? = null,
    val date: Date? = null
)
