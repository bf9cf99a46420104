/*
 * Holds the library map of games and an id list in popularity order. originalGames can be set only
 * inside the class, and its getter returns the live games map whenever its own field is null. Both
 * it and the id list are transient, so Java serialization and Gson's default settings skip them.
 */
package com.velbelor.unibetkit.api.casino.models.response

import com.velbelor.unibetkit.api.casino.models.data.GameModel

/**
 * Games keyed by game id. The first replacement of games keeps the map as received in
 * originalGames; popularityArrayList holds game ids, most popular first.
 */
class GameLibraryModel {
    var games: Map<String, GameModel>? = null
        set(value) {
            if (originalGames == null) originalGames = field
            field = value
        }

    @Transient
    var originalGames: Map<String, GameModel>? = null
        get() = field ?: games
        private set

    @Transient
    var popularityArrayList: ArrayList<String> = ArrayList()
}
