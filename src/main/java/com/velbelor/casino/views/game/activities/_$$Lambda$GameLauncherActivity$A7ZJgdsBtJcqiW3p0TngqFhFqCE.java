package com.velbelor.casino.views.game.activities;

import android.content.DialogInterface;

/**
 * Holds no state, so the one shared INSTANCE serves every dialog and forwards each press to the
 * static handler.
 */
public final class _$$Lambda$GameLauncherActivity$A7ZJgdsBtJcqiW3p0TngqFhFqCE implements DialogInterface.OnClickListener {
    public static final _$$Lambda$GameLauncherActivity$A7ZJgdsBtJcqiW3p0TngqFhFqCE INSTANCE = new _$$Lambda$GameLauncherActivity$A7ZJgdsBtJcqiW3p0TngqFhFqCE();

    private _$$Lambda$GameLauncherActivity$A7ZJgdsBtJcqiW3p0TngqFhFqCE() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        GameLauncherActivity._lambda$showCloseGameAlert$5(dialogInterface, i);
    }
}
