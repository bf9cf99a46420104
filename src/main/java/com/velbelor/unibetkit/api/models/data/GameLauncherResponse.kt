package com.velbelor.unibetkit.api.models.data

/**
 * A launch answer: the game's URL and its orientation, or the reason it is blocked.
 */
class GameLauncherResponse(
    val url: String? = null,
    val orientation: String? = null,
    val errorCode: String? = null
)
