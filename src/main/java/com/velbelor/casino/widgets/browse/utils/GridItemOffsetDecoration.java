/*
 * Spaces grid cells so that every column keeps the same width. Each cell's left and right offsets
 * split the gap according to its column, and the span count comes from the GridLayoutManager (1
 * for any other layout manager). The offset is converted from a dimension resource to whole pixels
 * once, in the constructor.
 */
package com.velbelor.casino.widgets.browse.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps of one offset between the cells of a grid; with includeEdge also around it.
 */
public class GridItemOffsetDecoration extends RecyclerView.ItemDecoration {
    private final int mItemOffset;
    private final boolean mIncludeEdge;

    public GridItemOffsetDecoration(Context context, @DimenRes int itemOffsetId, boolean includeEdge) {
        mItemOffset = context.getResources().getDimensionPixelSize(itemOffsetId);
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views that have no adapter position, such as items being removed, get no offsets set
        // here.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // The column is the position modulo the span count, which holds only while every item
        // spans a single cell.
        int column = position % spanCount;
        if (mIncludeEdge) {
            // Example with includeEdge, offset 12 and span 3: column 0 gets left 12 and right 4,
            // column 1 gets 8 and 8, column 2 gets 4 and 12. Every cell loses 16 in total, and
            // every inner gap is 12 (4+8, 8+4).
            outRect.left = mItemOffset - column * mItemOffset / spanCount;
            outRect.right = (column + 1) * mItemOffset / spanCount;
            // Only the first row gets a top offset, and every row gets a bottom offset, so
            // vertical gaps and both outer edges also equal the offset.
            outRect.top = position < spanCount ? mItemOffset : 0;
            outRect.bottom = mItemOffset;
        } else {
            // Without edges, offset 12 and span 3: lefts are 0, 4 and 8, rights are 8, 4 and 0.
            // Inner gaps are still 12, the outer sides get nothing, and every cell loses 8.
            outRect.left = column * mItemOffset / spanCount;
            outRect.right = mItemOffset - (column + 1) * mItemOffset / spanCount;
            // Every row except the first gets a top offset and no row gets a bottom one, so space
            // appears only between rows.
            outRect.top = position >= spanCount ? mItemOffset : 0;
        }
    }
}
