/*
 * Adds getGameModes and setGameModes as aliases that read and write the inherited game model list,
 * so both pairs of names see one list.
 */
package com.velbelor.unibetkit.api.casino.models.lobby;

import com.velbelor.unibetkit.api.casino.models.data.GameModel;

import java.util.List;

/**
 * A section filled by the browse filters it names (CasinoApiServiceHelper.handleFiltersChange).
 */
public class TablesCardsFilterModel extends GameLobbyFilterModel {

    public List<GameModel> getGameModes() {
        return getGameModels();
    }

    public void setGameModes(List<GameModel> gameModes) {
        setGameModels(gameModes);
    }
}
