/*
 * Groups nine nullable, independently settable slots for casino game lists, filters, jackpots and
 * tournaments; each keeps its value until overwritten.
 */
package com.velbelor.unibetkit.api.casino.models.lobby

import com.velbelor.unibetkit.api.casino.models.data.GameModel
import com.velbelor.unibetkit.api.casino.models.data.JackpotModel
import com.velbelor.unibetkit.api.casino.models.response.TournamentsModel

class GameResponseCache {
    var favouritesModels: List<GameModel>? = null
    /**
     * Same type as favouritesModels but a separate slot; null here means nothing stored yet, which
     * differs from an empty list.
     */
    var myFavouritesModels: List<GameModel>? = null
    var jackpotModels: List<JackpotModel>? = null
    var myTopWinsFilterModel: TopWinsFilterModel? = null
    var topWinsFilterModel: TopWinsFilterModel? = null
    var lastPlayedFilterModel: LastPlayedFilterModel? = null
    var tournamentsModel: TournamentsModel? = null
    var newestFilterModel: NewestFilterModel? = null
    var personalisedFilterModel: PersonalisedFilterModel? = null
}
