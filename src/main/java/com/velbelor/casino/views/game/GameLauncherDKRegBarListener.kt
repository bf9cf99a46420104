/*
 * When the pause button of the DK regulation bar is pressed inside a running game, the launcher's
 * confirmation alert is shown with the DK pause result code. LobbyActivity.onActivityResult later
 * maps that code to the self-exclusion page.
 */
package com.velbelor.casino.views.game

import com.lorveren.kindredkit.widget.regulationbar.DKRegBarListener
import com.velbelor.casino.views.game.activities.GameLauncherActivity

/**
 * In a game, the DK game pause asks to leave the game for the pause page, which the lobby opens.
 */
class GameLauncherDKRegBarListener(private val activity: GameLauncherActivity) : DKRegBarListener {
    override fun onGamePauseClicked() = activity.showConfirmationSERegAlert(GameLauncherActivity.RESULT_CODE_DK_REG_SPELPAUS)
}
