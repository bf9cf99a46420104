/*
 * Holds a lobby section's state. addDefaultValues copies the id, title and type from a navigation
 * filter, and then the getGamesBy methods or getRandomSingleGame fill the game list from the
 * library. Each of these both stores the new list and returns it, so later getGames calls see the
 * last fill.
 */
package com.velbelor.unibetkit.api.casino.models.lobby;

import com.velbelor.unibetkit.api.casino.models.data.GameFilterModel;
import com.velbelor.unibetkit.api.casino.models.data.GameModel;
import com.velbelor.unibetkit.api.casino.models.response.GameLibraryModel;
import com.velbelor.unibetkit.api.casino.utils.CasinoApiServiceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * One lobby section: its title and id come from the navigation filter, its games from the
 * library.
 */
public class GameLobbyFilterModel extends GameFetcherWithIDModel {
    private String id;
    private String title;
    private GameLobbyFilterType filterType;
    /**
     * Starts empty and stays non-null unless a caller passes null to setGameModels.
     */
    private List<GameModel> gameModels = new ArrayList<>();

    public void addDefaultValues(GameFilterModel model) {
        // A null model leaves every field as it was.
        if (model != null) {
            id = model.getId();
            title = model.getName();
            // The match ignores case, so an id "Newest" gives NEWEST, and an id that names no type
            // leaves the type null.
            filterType = GameLobbyFilterType.fromValue(model.getId());
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public GameLobbyFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GameLobbyFilterType filterType) {
        this.filterType = filterType;
    }

    @Override
    public List<GameModel> getGames() {
        return gameModels;
    }

    public List<GameModel> getGameModels() {
        return gameModels;
    }

    public void setGameModels(List<GameModel> gameModels) {
        this.gameModels = gameModels;
    }

    public List<GameModel> getGamesByGames(List<GameModel> games, GameLibraryModel gameLibraryModel) {
        gameModels = CasinoApiServiceHelper.getGamesByGames(games, gameLibraryModel);
        return gameModels;
    }

    public List<GameModel> getGamesByGameIds(Set<String> gameIds, GameLibraryModel gameLibraryModel) {
        gameModels = CasinoApiServiceHelper.getGamesByGameIds(gameIds, gameLibraryModel);
        return gameModels;
    }

    /**
     * Picks one library game at random; an empty library leaves no game.
     */
    public List<GameModel> getRandomSingleGame(GameLibraryModel gameLibraryModel) {
        // Copies the values into a list so that one can be picked by index. A null library or a
        // null map counts as empty.
        List<GameModel> games = gameLibraryModel == null || gameLibraryModel.getGames() == null
                ? new ArrayList<>() : new ArrayList<>(gameLibraryModel.getGames().values());
        gameModels = games.isEmpty() ? new ArrayList<>()
                : new ArrayList<>(Collections.singletonList(games.get(new Random().nextInt(games.size()))));
        return gameModels;
    }
}
