/*
 * Holds the provider group row by casting the row's root straight to
 * BrowseFilterProviderGroupView, with no child lookup.
 */
package com.velbelor.casino.widgets.browse.adapters.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velbelor.casino.widgets.browse.BrowseFilterProviderGroupView;

/**
 * Row of the provider group; the row's root is the provider picker.
 */
public class ProviderGroupViewHolder extends RecyclerView.ViewHolder {
    public final BrowseFilterProviderGroupView providerGroupView;

    public ProviderGroupViewHolder(View itemView) {
        super(itemView);
        // A row root of any other type makes this cast throw ClassCastException when the holder is
        // created.
        providerGroupView = (BrowseFilterProviderGroupView) itemView;
    }
}
