/*
 * Holds a tag chip row; its root is cast straight to AppCompatCheckedTextView, whose checked state
 * marks an applied tag.
 */
package com.velbelor.casino.widgets.browse.adapters.holders;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A tag chip; checked while the tag is applied.
 */
public class TagViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatCheckedTextView mTagTextView;

    public TagViewHolder(View itemView) {
        super(itemView);
        // Throws ClassCastException at creation when the row root is a different view.
        mTagTextView = (AppCompatCheckedTextView) itemView;
    }
}
