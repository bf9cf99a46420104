/*
 * Base of the lobby feeds. Subclasses supply their game list, and the helpers resolve a game or an
 * id to the library's entry.
 */
package com.velbelor.unibetkit.api.casino.models.lobby;

import com.velbelor.unibetkit.api.casino.models.data.GameModel;
import com.velbelor.unibetkit.api.casino.models.response.GameLibraryModel;

import java.util.List;
import java.util.Map;

/**
 * A feed of games that names them by id: looks each up in the library, so the library's
 * instance is the one shown.
 */
public abstract class GameFetcherWithIDModel {

    public abstract List<GameModel> getGames();

    public GameModel getSingleGameByGameModel(GameModel gameModel, GameLibraryModel gameLibraryModel) {
        return gameModel == null ? null : getSingleGameByGameId(gameModel.getGameId(), gameLibraryModel);
    }

    public GameModel getSingleGameByGameId(String gameId, GameLibraryModel gameLibraryModel) {
        Map<String, GameModel> games = gameLibraryModel == null ? null : gameLibraryModel.getGames();
        // A null library, a null map or a null id yields null, and so does an id the library
        // lacks: an id "x" that is absent from the map gives null.
        return games == null || gameId == null ? null : games.get(gameId);
    }
}
