/*
 * Keeps the new-games section's list in its own field and overrides getGames to return it, so
 * calls to getGames through the base type read this field.
 */
package com.velbelor.unibetkit.api.casino.models.lobby;

import com.velbelor.unibetkit.api.casino.models.data.GameModel;

import java.util.List;

/**
 * The new games feed names its games in "games"; once placed, they are the library's games.
 */
public class NewestFilterModel extends GameLobbyFilterModel {
    private List<GameModel> games;

    @Override
    public List<GameModel> getGames() {
        return games;
    }

    public void setGames(List<GameModel> games) {
        this.games = games;
    }
}
