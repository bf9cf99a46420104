/*
 * Holds a tag group row whose inflated root is itself the BrowseFilterGroupView, so the holder
 * only casts the row instead of looking up a child.
 */
package com.velbelor.casino.widgets.browse.adapters.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velbelor.casino.widgets.browse.BrowseFilterGroupView;

/**
 * Row of a tag group; the row's root is the group view.
 */
public class GroupViewHolder extends RecyclerView.ViewHolder {
    public final BrowseFilterGroupView browseFilterGroupView;

    public GroupViewHolder(View itemView) {
        super(itemView);
        // Throws ClassCastException when the row's root is any other view type.
        browseFilterGroupView = (BrowseFilterGroupView) itemView;
    }
}
