/*
 * Stateless helpers that narrow games. One filters by the selected licenses and keeps list order;
 * the other runs a trimmed, case-insensitive name search over the library and sorts the hits by
 * name.
 */
package com.velbelor.unibetkit.api.casino.utils

import com.velbelor.unibetkit.api.casino.models.data.GameModel
import com.velbelor.unibetkit.api.casino.models.data.LicenseTypeEnum
import com.velbelor.unibetkit.api.casino.models.response.GameLibraryModel

/**
 * With licenses {A}, games licensed [B], [A, B] and null give only the [A, B] game, and an empty
 * selection returns the very list passed in. In the search, text that trims to empty matches every
 * named game, a game with a null name never matches, and sortedBy uses case-sensitive String
 * order.
 */
object CasinoApiServiceHelperKotlin {

    /**
     * With licenses selected (a license-restricted market), only the games under one of them;
     * with none, every game. Order is kept.
     */
    fun gamesFilteredBySelectedLicenses(gameModels: List<GameModel>, selectedLicenses: Set<LicenseTypeEnum>): List<GameModel> =
        if (selectedLicenses.isEmpty()) gameModels
        else gameModels.filter { game -> game.licenses.orEmpty().any { it in selectedLicenses } }

    /**
     * Library games whose name contains the text, ignoring case, by name.
     */
    fun searchGamesByName(text: String, gameLibraryModel: GameLibraryModel?): List<GameModel> =
        gameLibraryModel?.games?.values.orEmpty()
            .filter { it.gameName?.contains(text.trim(), ignoreCase = true) == true }
            .sortedBy { it.gameName }
}
