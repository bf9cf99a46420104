/*
 * Holds one top-wins section's WinModel list, stored and returned as the same reference;
 * LobbyGameFilterModel keys these sections by period.
 */
package com.velbelor.unibetkit.api.casino.models.lobby;

import com.velbelor.unibetkit.api.casino.models.data.WinModel;

import java.util.List;

public class TopWinsFilterModel extends GameLobbyFilterModel {
    private List<WinModel> items;

    public List<WinModel> getItems() {
        return items;
    }

    public void setItems(List<WinModel> items) {
        this.items = items;
    }
}
