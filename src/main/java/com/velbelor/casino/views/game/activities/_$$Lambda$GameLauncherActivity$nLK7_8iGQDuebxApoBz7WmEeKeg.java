package com.velbelor.casino.views.game.activities;

import com.velbelor.unibetkit.widget.notificationbanner.NotificationBannerCallback;

/**
 * When a deep link in the notification banner is clicked, the call goes to the activity's bonus
 * banner handler.
 */
public final class _$$Lambda$GameLauncherActivity$nLK7_8iGQDuebxApoBz7WmEeKeg implements NotificationBannerCallback {
    private final GameLauncherActivity f$0;

    public _$$Lambda$GameLauncherActivity$nLK7_8iGQDuebxApoBz7WmEeKeg(GameLauncherActivity gameLauncherActivity) {
        this.f$0 = gameLauncherActivity;
    }

    @Override
    public final void onDeeplinkClicked() {
        this.f$0._lambda$initBonusNotificationBanner$4$GameLauncherActivity();
    }
}
