package com.velbelor.casino.views.game.activities;

import android.content.DialogInterface;

/**
 * Dialog button listener tied to one activity; each press goes to that activity's close-game alert
 * handler.
 */
public final class _$$Lambda$GameLauncherActivity$599k6tDHAqu97F14GPWoXHyHLXM implements DialogInterface.OnClickListener {
    private final GameLauncherActivity f$0;

    public _$$Lambda$GameLauncherActivity$599k6tDHAqu97F14GPWoXHyHLXM(GameLauncherActivity gameLauncherActivity) {
        this.f$0 = gameLauncherActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.f$0._lambda$showCloseGameAlert$6$GameLauncherActivity(dialogInterface, i);
    }
}
