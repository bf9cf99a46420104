/*
 * Adds the offset after the final adapter item only; all other items get no extra space.
 */
package com.velbelor.unibetkit.widget.layoutmanager

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves [offset] pixels after the last item of a linear list, on its right when horizontal and
 * below it when vertical, so the last item doesn't end flush against the list's edge.
 */
class LinearLastItemOffsetDecoration(private val offset: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With no adapter set, no offset is applied.
        val itemCount = parent.adapter?.itemCount ?: return
        // Only the view at the last adapter position passes; with five items, that is position 4.
        if (parent.getChildAdapterPosition(view) != itemCount - 1) return
        // If the layout manager isn't a LinearLayoutManager, the safe cast gives null, so the
        // offset goes at the bottom.
        val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        if (horizontal) outRect.right = offset else outRect.bottom = offset
    }
}
