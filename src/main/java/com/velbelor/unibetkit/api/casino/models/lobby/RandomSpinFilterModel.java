/*
 * Marks the random spin section; it adds nothing to GameLobbyFilterModel.
 */
package com.velbelor.unibetkit.api.casino.models.lobby;

public class RandomSpinFilterModel extends GameLobbyFilterModel {
}
