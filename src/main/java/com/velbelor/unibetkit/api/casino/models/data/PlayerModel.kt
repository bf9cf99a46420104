/*
 * Holds a player's name, country and city, each optional and null by default.
 */
package com.velbelor.unibetkit.api.casino.models.data

data class PlayerModel(val name: String? = null,
                       val country: String? = null,
                       val city: String? = null) {

}
