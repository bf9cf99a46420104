/*
 * Turns a most-popular answer into the library's popularity list: the item ids in the answer's
 * order, kept only when the library knows them.
 */
package com.velbelor.unibetkit.api.casino.models.response

import com.velbelor.unibetkit.api.casino.models.data.GameModel

class GameMostPopularModel(
    val items: List<GameModel>? = null
) {
    /**
     * Gives the library the popularity order of the items it holds.
     */
    fun sortGamesByPopularity(gameLibraryModel: GameLibraryModel?) {
        // A null library, or one whose originalGames is null, leaves everything unchanged.
        val games = gameLibraryModel?.originalGames ?: return
        // Replaces the list instead of appending to it. Items with a null id, or with an id
        // missing from the map, drop out, and duplicates stay. Example: ids [a, null, x, b] with
        // keys {a, b} give [a, b].
        gameLibraryModel.popularityArrayList = ArrayList(items.orEmpty().mapNotNull { it.gameId }.filter { games.containsKey(it) })
    }
}
