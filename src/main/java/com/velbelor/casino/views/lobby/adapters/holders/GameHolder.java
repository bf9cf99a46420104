/*
 * Looks up a game row's views once, when the holder is created. The title, image and badge are
 * found for every layout, and the extra text fields only for the layout type passed in. Fields
 * that belong to other types stay null, so binding code has to match the same layout type before
 * it touches them.
 */
package com.velbelor.casino.views.lobby.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbelor.casino.R;
import com.velbelor.casino.views.lobby.adapters.GameRecycleViewAdapter;

/**
 * A game tile. The fields of the other row layouts stay null: win amount and player for
 * HIGHEST_WINS, stake for TABLE_AND_CARDS, jackpot amount for JACKPOTS.
 */
public class GameHolder extends RecyclerView.ViewHolder {
    public final TextView tvTitle;
    public final ImageView itemImage;
    public final TextView imageBadge;
    public TextView winAmount;
    public TextView nameAndDate;
    public TextView gameStake;
    public TextView jackpotAmount;

    public GameHolder(View itemView, GameRecycleViewAdapter.LayoutType layoutType) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.game_item_title);
        itemImage = itemView.findViewById(R.id.game_item_image);
        imageBadge = itemView.findViewById(R.id.game_item_badge);
        // Any other layout type, or a null one, fills only the three common fields.
        if (layoutType == GameRecycleViewAdapter.LayoutType.HIGHEST_WINS) {
            winAmount = itemView.findViewById(R.id.game_item_win_amount);
            nameAndDate = itemView.findViewById(R.id.game_item_name_and_date);
        } else if (layoutType == GameRecycleViewAdapter.LayoutType.TABLE_AND_CARDS) {
            gameStake = itemView.findViewById(R.id.game_item_stake);
        } else if (layoutType == GameRecycleViewAdapter.LayoutType.JACKPOTS) {
            jackpotAmount = itemView.findViewById(R.id.game_item_jackpot_amount);
        }
    }
}
