/*
 * Each button of the SE regulation bar, pressed inside a game, shows the launcher's confirmation
 * alert with its own result code. Nothing opens from inside the game:
 * LobbyActivity.onActivityResult maps pause, limits and self test to the self-exclusion,
 * responsible-gaming and gambling-profile pages.
 */
package com.velbelor.casino.views.game

import com.lorveren.kindredkit.widget.regulationbar.SERegBarListener
import com.velbelor.casino.views.game.activities.GameLauncherActivity

/**
 * In a game, each SE bar button asks to leave the game for its page, which the lobby opens from
 * the result code.
 */
class GameLauncherSERegBarListener(private val activity: GameLauncherActivity) : SERegBarListener {
    override fun onGamePauseClicked() = activity.showConfirmationSERegAlert(GameLauncherActivity.RESULT_CODE_SE_REG_SPELPAUS)

    override fun onPlayLimitsClicked() = activity.showConfirmationSERegAlert(GameLauncherActivity.RESULT_CODE_SE_REG_SPELGRANSER)

    override fun onSelfTestClicked() = activity.showConfirmationSERegAlert(GameLauncherActivity.RESULT_CODE_SE_REG_SJALVTEST)
}
