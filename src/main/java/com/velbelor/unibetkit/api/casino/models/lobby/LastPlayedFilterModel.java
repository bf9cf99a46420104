/*
 * items holds the feed entries as Gson parsed them. getGames returns the inherited list, which
 * stays empty until getGamesByGames maps the items onto the library.
 */
package com.velbelor.unibetkit.api.casino.models.lobby;

import com.velbelor.unibetkit.api.casino.models.data.GameModel;

import java.util.List;

/**
 * The feed's items name games; getGamesByGames turns them into the library's games.
 */
public class LastPlayedFilterModel extends GameLobbyFilterModel {
    private List<GameModel> items;

    public List<GameModel> getItems() {
        return items;
    }
}
