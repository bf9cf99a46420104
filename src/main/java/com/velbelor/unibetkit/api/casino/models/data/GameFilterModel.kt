/*
 * Tree node read by Gson from navigation JSON. Gson skips the transient parent link, so the tree
 * walks below work only once parents are filled in.
 */
package com.velbelor.unibetkit.api.casino.models.data

import com.google.gson.annotations.SerializedName
import com.velbelor.unibetkit.api.casino.CasinoApiURLConstant

/**
 * A node of a game navigation element: a browse group or tag, or a lobby section. Parents are
 * set after loading (CasinoApiServiceHelper.updatingGameLibraryModel); equality is identity.
 */
class GameFilterModel {
    var id: String? = null
    var name: String? = null
    var tags: Set<String>? = null
    var games: Set<String>? = null
    var filters: List<GameFilterModel>? = null
    var parameters: GameFilterParameter? = null
    @SerializedName("singleSelectionGroup")
    var isSingleSelectionGroup: Boolean = false
    @Transient
    var parent: GameFilterModel? = null

    /** A group's sub-filters are shown as rows of their own in the browse filter. */
    fun isGroup(): Boolean = !filters.isNullOrEmpty()

    /** The providers' group, picked from its own list. */
    fun isProviderGroup(): Boolean = id == CasinoApiURLConstant.GameLibraryTagModelFactoryGameProviderFilterId

    /**
     * A node is never its own sibling, and two nodes without a parent are never siblings.
     */
    fun isSiblingOf(other: GameFilterModel?): Boolean = other != null && other !== this && parent != null && parent === other.parent

    /**
     * Walks parent links up to the root. For a root R above a group G above a tag T,
     * T.isDescendantOf(R) is true, R.isDescendantOf(T) is false, and T.isDescendantOf(T) is false
     * because the walk starts at the parent.
     */
    fun isDescendantOf(other: GameFilterModel?): Boolean {
        var node = parent
        while (node != null) {
            if (node === other) return true
            node = node.parent
        }
        return false
    }
}
