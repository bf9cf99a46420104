/*
 * Callback a game list calls on a tile tap, passing the game and the list's tournament id.
 */
package com.velbelor.casino.views.lobby.interfaces;

import com.velbelor.unibetkit.api.casino.models.data.GameModel;

/**
 * A game tile was tapped; tournamentId is the tournament the list belongs to, 0 for none.
 */
public interface GameItemClickListener {
    void onItemClickListener(GameModel game, int tournamentId);
}
