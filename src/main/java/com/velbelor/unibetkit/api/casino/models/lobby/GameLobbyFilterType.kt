/*
 * Maps lobby filter ids to section types. fromValue compares ignoring case, so "NEWEST" and
 * "newest" both give NEWEST, while null or an unknown id gives null.
 */
package com.velbelor.unibetkit.api.casino.models.lobby

/**
 * Lobby sections, by the id of their filter in the lobby navigation element.
 */
enum class GameLobbyFilterType(val value: String) {
    LASTPLAYED("lastplayed"),
    UNIBETPICKS("unibetpicks"),
    NEWEST("newest"),
    JACKPOT("jackpot"),
    TABLECARDS("tablecards"),
    EXCLUSIVES("exclusives"),
    OVERALLTOPWINS("overalltopwins"),
    MYTOPWINS("mytopwins"),
    OVERALLFAVOURITES("overallfavourites"),
    MYFAVOURITES("myfavourites"),
    PERSONALISED("personalised"),
    RANDOMSPIN("randomspin"),
    /**
     * A new section needs its id added here, or fromValue returns null for it.
     */
    TOURNAMENTS("tournaments");

    companion object {
        @JvmStatic
        fun fromValue(value: String?): GameLobbyFilterType? = values().firstOrNull { it.value.equals(value, ignoreCase = true) }
    }
}
