/*
 * Wraps the tournaments answer as a lobby section, so the tournament list sits beside the game
 * sections in LobbyGameFilterModel; the reference is stored as given.
 */
package com.velbelor.unibetkit.api.casino.models.lobby;

import com.velbelor.unibetkit.api.casino.models.response.TournamentsModel;

public class TournamentFilterModel extends GameLobbyFilterModel {
    private TournamentsModel tournamentsModel;

    public TournamentsModel getTournamentsModel() {
        return tournamentsModel;
    }

    public void setTournamentsModel(TournamentsModel tournamentsModel) {
        this.tournamentsModel = tournamentsModel;
    }
}
