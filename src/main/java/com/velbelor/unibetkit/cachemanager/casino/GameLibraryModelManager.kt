/*
 * Eager singleton holding lobby state in plain fields; setGameLibraries replaces the set in one
 * call, and other code reads the fields directly.
 */
package com.velbelor.unibetkit.cachemanager.casino

import com.velbelor.unibetkit.api.casino.models.browse.GameLibraryTagModel
import com.velbelor.unibetkit.api.casino.models.lobby.GameNavigationResponseCache
import com.velbelor.unibetkit.api.casino.models.lobby.GameResponseCache
import com.velbelor.unibetkit.api.casino.models.lobby.LobbyGameFilterModel
import com.velbelor.unibetkit.api.casino.models.response.GameLibraryModel
import com.velbelor.unibetkit.api.casino.models.response.GameNavigationElementModel

/**
 * The last loaded game library, browse tags and lobby, and the responses a lobby reload reuses.
 */
class GameLibraryModelManager private constructor() {
    var browseGameNavigationElementModel: GameNavigationElementModel? = null
    var gameLibraryModel: GameLibraryModel? = null
    var gameLibraryTagModel: GameLibraryTagModel? = null
    var lobbyGameFilterModel: LobbyGameFilterModel? = null
    /**
     * The two response caches are never null: they start as empty caches and setGameLibraries only
     * replaces them with non-null values.
     */
    var gameResponseCache: GameResponseCache = GameResponseCache()
    var gameNavigationResponseCache: GameNavigationResponseCache = GameNavigationResponseCache()

    fun setGameLibraries(
        browseGameNavigationElementModel: GameNavigationElementModel?,
        gameLibraryModel: GameLibraryModel?,
        gameLibraryTagModel: GameLibraryTagModel?,
        lobbyGameFilterModel: LobbyGameFilterModel?,
        gameResponseCache: GameResponseCache?,
        gameNavigationResponseCache: GameNavigationResponseCache?
    ) {
        // The four models are overwritten even with null, so passing null clears them.
        this.browseGameNavigationElementModel = browseGameNavigationElementModel
        this.gameLibraryModel = gameLibraryModel
        this.gameLibraryTagModel = gameLibraryTagModel
        this.lobbyGameFilterModel = lobbyGameFilterModel
        // Example: setGameLibraries(m1, m2, m3, m4, null, null) replaces the four models but keeps
        // both caches as they were.
        gameResponseCache?.let { this.gameResponseCache = it }
        gameNavigationResponseCache?.let { this.gameNavigationResponseCache = it }
    }

    companion object {
        /**
         * Created when the companion is first used, so every getInstance returns this one object.
         */
        private val instance = GameLibraryModelManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
