/*
 * Adds nothing to GameLobbyFilterModel and exists only as a distinct section type.
 */
package com.velbelor.unibetkit.api.casino.models.lobby;

public class JackpotFilterModel extends GameLobbyFilterModel {
}
