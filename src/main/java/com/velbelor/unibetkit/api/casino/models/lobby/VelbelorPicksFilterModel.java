/*
 * Marks the picks section; it adds nothing to GameLobbyFilterModel.
 */
package com.velbelor.unibetkit.api.casino.models.lobby;

public class VelbelorPicksFilterModel extends GameLobbyFilterModel {
}
