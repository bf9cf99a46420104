package com.velbelor.casino.views.game.activities;

import android.view.View;

/**
 * Holds one activity and forwards every view click to its _lambda$new$1$GameLauncherActivity
 * handler.
 */
public final class _$$Lambda$GameLauncherActivity$RDwDTNxlpT76ZQX1lCb6D__S4x0 implements View.OnClickListener {
    private final GameLauncherActivity f$0;

    public _$$Lambda$GameLauncherActivity$RDwDTNxlpT76ZQX1lCb6D__S4x0(GameLauncherActivity gameLauncherActivity) {
        this.f$0 = gameLauncherActivity;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$new$1$GameLauncherActivity(view);
    }
}
