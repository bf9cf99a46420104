/*
 * Bundles optional game-list filters; every field is null unless set.
 */
package com.velbelor.unibetkit.api.casino.models.data

data class GameFilterParameter(
    val period: TopWinsPeriod? = null,
    val filterContentId: String? = null,
    val tags: String? = null
)
