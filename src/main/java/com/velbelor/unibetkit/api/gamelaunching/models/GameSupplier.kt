/*
 * Names game providers by a lowercase key and tells whether a provider allows play for fun.
 */
package com.velbelor.unibetkit.api.gamelaunching.models

/**
 * Game providers, by the part of the game id after "@". Live games (EVOLUTION) have no play for
 * fun; FLASH marks games of a flash tag.
 */
enum class GameSupplier(val value: String) {
    NETENT("netent"),
    EVOLUTION("evolution"),
    PLAYNGO("playngo"),
    FLASH("flash"),
    OTHER("");

    fun canPlayForFun() = this != EVOLUTION

    companion object {
        /**
         * Matching ignores case, so Evolution gives EVOLUTION. OTHER is skipped, and null, empty
         * or unknown strings fall back to it.
         */
        @JvmStatic
        fun fromValue(value: String?): GameSupplier = values().firstOrNull { it != OTHER && it.value.equals(value, ignoreCase = true) } ?: OTHER
    }
}
