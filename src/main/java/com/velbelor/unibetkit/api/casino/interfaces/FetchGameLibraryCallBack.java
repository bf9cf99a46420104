/*
 * Delivers the four parts of a game library load in one call: the browse navigation element, the
 * full library, the games per browse tag and the lobby sections.
 */
package com.velbelor.unibetkit.api.casino.interfaces;

import com.velbelor.unibetkit.api.casino.models.browse.GameLibraryTagModel;
import com.velbelor.unibetkit.api.casino.models.lobby.LobbyGameFilterModel;
import com.velbelor.unibetkit.api.casino.models.response.GameLibraryModel;
import com.velbelor.unibetkit.api.casino.models.response.GameNavigationElementModel;

/**
 * Outcome of a library load. On success a model whose endpoint failed may be null.
 */
public interface FetchGameLibraryCallBack {
    void onSuccess(GameNavigationElementModel browseGameNavigationElementModel, GameLibraryModel gameLibraryModel,
                   GameLibraryTagModel gameLibraryTagModel, LobbyGameFilterModel lobbyGameFilterModel);

    /**
     * Carries no detail of what failed.
     */
    void onError();
}
