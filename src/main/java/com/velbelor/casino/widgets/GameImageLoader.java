/*
 * Loads game artwork through Glide and sets a game tile's badge label from its ribbon type and the
 * active lobby filter; the two static helpers share no state.
 */
package com.velbelor.casino.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velbelor.casino.R;
import com.velbelor.unibetkit.api.casino.models.data.GameRibbonType;
import com.velbelor.unibetkit.api.casino.models.lobby.GameLobbyFilterType;

public class GameImageLoader {

    public static void loadImage(Context context, String url, ImageView logoImage, int width) {
        // The width goes in as a query parameter, e.g. width 300 turns ".../logo.png" into
        // ".../logo.png?width=300"; the sized result is disk-cached, the memory cache is skipped,
        // and the placeholder colour shows until the image arrives.
        Glide.with(context).load(url + "?width=" + width)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .centerCrop()
                .skipMemoryCache(true)
                .dontAnimate()
                .placeholder(R.color.velbelor_darker_green)
                .into(logoImage);
    }

    public static void loadImageBadgeText(Context context, GameRibbonType gameRibbonType,
                                   TextView badgeLabel, GameLobbyFilterType currentLobbyFilterType) {
        if (badgeLabel == null) {
            return;
        }
        // Hide first so a recycled label never keeps an earlier game's badge, also when the type
        // is null. A null label returns above.
        badgeLabel.setVisibility(View.GONE);
        if (gameRibbonType == null) {
            return;
        }
        switch (gameRibbonType) {
            case NEW:
                // A NEW badge stays hidden while the lobby is already filtered to the newest
                // games.
                if (currentLobbyFilterType != GameLobbyFilterType.NEWEST) {
                    badgeLabel.setVisibility(View.VISIBLE);
                    badgeLabel.setText(context.getString(R.string.game_badge_new));
                }
                break;
            case LIVE:
                badgeLabel.setVisibility(View.VISIBLE);
                badgeLabel.setText(context.getString(R.string.game_badge_live));
                break;
            case EXCLUSIVES:
                // Likewise an exclusive badge stays hidden in the exclusives lobby, while LIVE
                // above shows in every lobby.
                if (currentLobbyFilterType != GameLobbyFilterType.EXCLUSIVES) {
                    badgeLabel.setVisibility(View.VISIBLE);
                    badgeLabel.setText(context.getString(R.string.game_badge_exclusive));
                }
                break;
            // Any other ribbon type leaves the label hidden.
            default:
                return;
        }
    }
}
