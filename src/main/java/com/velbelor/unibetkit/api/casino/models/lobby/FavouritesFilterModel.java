/*
 * Maps a given favourites list onto library games through getGamesByGames, which also replaces the
 * section's own list.
 */
package com.velbelor.unibetkit.api.casino.models.lobby;

import com.velbelor.unibetkit.api.casino.models.data.GameModel;
import com.velbelor.unibetkit.api.casino.models.response.GameLibraryModel;

import java.util.List;

public class FavouritesFilterModel extends GameLobbyFilterModel {

    public List<GameModel> getGamesByFavouriteGames(List<GameModel> favourites, GameLibraryModel gameLibraryModel) {
        return getGamesByGames(favourites, gameLibraryModel);
    }
}
