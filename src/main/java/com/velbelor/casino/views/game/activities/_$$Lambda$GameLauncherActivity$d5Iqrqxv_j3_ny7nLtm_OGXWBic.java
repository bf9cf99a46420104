package com.velbelor.casino.views.game.activities;

import android.content.DialogInterface;

/**
 * Keeps an int from construction and passes it ahead of the dialog and button index to the
 * activity handler.
 */
public final class _$$Lambda$GameLauncherActivity$d5Iqrqxv_j3_ny7nLtm_OGXWBic implements DialogInterface.OnClickListener {
    private final GameLauncherActivity f$0;
    private final int f$1;

    public _$$Lambda$GameLauncherActivity$d5Iqrqxv_j3_ny7nLtm_OGXWBic(GameLauncherActivity gameLauncherActivity, int i) {
        this.f$0 = gameLauncherActivity;
        this.f$1 = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.f$0._lambda$showConfirmationSERegAlert$8$GameLauncherActivity(this.f$1, dialogInterface, i);
    }
}
