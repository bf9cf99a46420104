/*
 * Map from tag to library, filled one tag at a time.
 */
package com.velbelor.unibetkit.api.casino.models.browse

import com.velbelor.unibetkit.api.casino.models.response.GameLibraryModel

/**
 * The games of each browse tag, keyed by tag.
 */
class GameLibraryTagModel {
    var games: MutableMap<String, GameLibraryModel> = HashMap()

    fun setGameByTag(tag: String, gameLibraryModel: GameLibraryModel?) {
        // A null library becomes an empty GameLibraryModel, and a repeated tag replaces the
        // earlier entry.
        games[tag] = gameLibraryModel ?: GameLibraryModel()
    }
}
