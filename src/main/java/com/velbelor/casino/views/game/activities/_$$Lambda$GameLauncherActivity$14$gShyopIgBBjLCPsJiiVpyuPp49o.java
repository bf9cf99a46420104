package com.velbelor.casino.views.game.activities;

/**
 * Runnable that only calls back into the GameLauncherActivity$14 instance it was built with.
 */
public final class _$$Lambda$GameLauncherActivity$14$gShyopIgBBjLCPsJiiVpyuPp49o implements Runnable {
    private final GameLauncherActivity$14 f$0;

    public _$$Lambda$GameLauncherActivity$14$gShyopIgBBjLCPsJiiVpyuPp49o(GameLauncherActivity$14 callback) {
        this.f$0 = callback;
    }

    @Override
    public final void run() {
        this.f$0._lambda$onSuccess$0$GameLauncherActivity$14();
    }
}
