/*
 * Holds up to three navigation-related responses in mutable, nullable slots; each stays null until
 * a caller assigns it.
 */
package com.velbelor.unibetkit.api.casino.models.lobby

import com.velbelor.unibetkit.api.casino.models.response.GameMostPopularModel
import com.velbelor.unibetkit.api.casino.models.response.GameNavigationElementModel

class GameNavigationResponseCache {
    var gameMostPopularModel: GameMostPopularModel? = null
    var gameNavigationElementModel: GameNavigationElementModel? = null
    /**
     * Same type as the field above, but kept in its own slot.
     */
    var lobbyGameNavigationElementModel: GameNavigationElementModel? = null
}
