package com.velbelor.casino.views.game.activities;

import android.view.View;

/**
 * Holds one activity and forwards every view click to its _lambda$new$3$GameLauncherActivity
 * handler.
 */
public final class _$$Lambda$GameLauncherActivity$0MR_Nn90YBm2woE2yFmaOEKMrPw implements View.OnClickListener {
    private final GameLauncherActivity f$0;

    public _$$Lambda$GameLauncherActivity$0MR_Nn90YBm2woE2yFmaOEKMrPw(GameLauncherActivity gameLauncherActivity) {
        this.f$0 = gameLauncherActivity;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$new$3$GameLauncherActivity(view);
    }
}
