/*
 * Shows games as search rows, each with its name and image, and bolds the first case-insensitive
 * match of the search keyword in the name. setItemsList stores the trimmed keyword before it
 * passes the games to the inherited setData, so every later bind compares against that keyword.
 * The row list, layout type, click listener and tournament id used in binding are all inherited
 * from GameRecycleViewAdapter.
 */
package com.velbelor.casino.views.lobby.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velbelor.casino.R;
import com.velbelor.casino.views.lobby.adapters.holders.GameHolder;
import com.velbelor.casino.widgets.GameImageLoader;
import com.velbelor.unibetkit.api.casino.models.data.GameModel;

import java.util.List;
import java.util.Locale;

/**
 * Search hits, one row each, with the searched text in bold in the game's name.
 */
public class SearchGameRecylcerViewAdapter extends GameRecycleViewAdapter {
    private final Context context;
    private String keyword = "";

    public SearchGameRecylcerViewAdapter(Context context) {
        // No games are given to the superclass here; rows arrive later through setItemsList.
        super(context, null);
        this.context = context;
    }

    public void setItemsList(List<GameModel> games, String keyword) {
        // A null keyword becomes empty. Trimming lets a query like " slot " still match "Big
        // Slots" at index 4, so "Slot" is bolded.
        this.keyword = keyword == null ? "" : keyword.trim();
        setData(games);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses the search-item layout whatever the view type. The inherited layoutType
        // only tells GameHolder which optional fields to look up.
        return new GameHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_list_item_search_game, viewGroup, false), layoutType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GameHolder holder = (GameHolder) viewHolder;
        GameModel game = itemsList.get(position);
        String name = game.getGameName() == null ? "" : game.getGameName();
        SpannableString title = new SpannableString(name);
        // An empty keyword skips the search, because indexOf("") would return 0 and give an empty
        // match. Both sides are lowercased with Locale.ROOT, so matching ignores case the same way
        // on every device language.
        int start = keyword.isEmpty() ? -1 : name.toLowerCase(Locale.ROOT).indexOf(keyword.toLowerCase(Locale.ROOT));
        if (start >= 0) {
            // The span length comes from the keyword. For example, "slot" found at index 4 bolds
            // characters 4 to 7.
            title.setSpan(new StyleSpan(Typeface.BOLD), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.tvTitle.setText(title);
        // The image loads only when a URL exists, at the width from the image_width integer
        // resource.
        if (game.getImageUrl() != null) {
            GameImageLoader.loadImage(context, game.getImageUrl(), holder.itemImage, context.getResources().getInteger(R.integer.image_width));
        }
        // A tap reports the game bound at this moment, together with the adapter's inherited
        // tournamentId.
        holder.itemView.setOnClickListener(v -> gameItemClickLister.onItemClickListener(game, tournamentId));
    }
}
