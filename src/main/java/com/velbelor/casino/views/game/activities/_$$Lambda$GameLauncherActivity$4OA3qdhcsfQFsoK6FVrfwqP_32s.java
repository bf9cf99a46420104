package com.velbelor.casino.views.game.activities;

import android.content.DialogInterface;

/**
 * Holds no state, so the one shared INSTANCE serves every dialog and forwards each click to the
 * static handler.
 */
public final class _$$Lambda$GameLauncherActivity$4OA3qdhcsfQFsoK6FVrfwqP_32s implements DialogInterface.OnClickListener {
    public static final _$$Lambda$GameLauncherActivity$4OA3qdhcsfQFsoK6FVrfwqP_32s INSTANCE = new _$$Lambda$GameLauncherActivity$4OA3qdhcsfQFsoK6FVrfwqP_32s();

    private _$$Lambda$GameLauncherActivity$4OA3qdhcsfQFsoK6FVrfwqP_32s() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        GameLauncherActivity._lambda$showConfirmationSERegAlert$7(dialogInterface, i);
    }
}
