/*
 * A navigation entry: an id and the game filters it applies, both nullable.
 */
package com.velbelor.unibetkit.api.casino.models.response

import com.velbelor.unibetkit.api.casino.models.data.GameFilterModel

class GameNavigationElementModel(
    val id: String? = null,
    val filters: List<GameFilterModel>? = null
)
