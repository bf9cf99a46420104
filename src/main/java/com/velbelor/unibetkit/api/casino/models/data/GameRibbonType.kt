/*
 * Each ribbon kind carries its string value, and NONE means no ribbon.
 */
package com.velbelor.unibetkit.api.casino.models.data

/**
 * The ribbon a game tile shows; EXCLUSIVES and LIVE carry the tag that earns them.
 */
enum class GameRibbonType(val value: String) {
    NONE(""),
    NEW("new"),
    EXCLUSIVES("exclusives"),
    LIVE("live")
}
