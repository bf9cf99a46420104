package com.velbelor.unibetkit.widget.layoutmanager

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Item Decorator for a sticky footer view, which is the list last item view, but will anchor to
 * the bottom of the RecyclerView so long as it does not obscure any visible item views.
 */
class StickyFooterItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemCount = parent.adapter?.itemCount
        //ignore any null or non-footer views
        if (itemCount == null || !isFooter(parent, view, itemCount)) return

        // An unmeasured footer has height 0, so an offset computed now would be wrong. The footer
        // gets no offset and is laid out again once its real height is known.
        if (view.height == 0 && state.didStructureChange()) {
            // hide initial footer, or any after a filter, in off-screen to trigger a spacer
            // view based on its actual height once laid out
            hideFooterAndUpdate(outRect, view, parent)
            return
        }
        outRect.set(0, calculateTopOffset(parent, view, itemCount), 0, 0)
    }

    /**
     * The footer is pushed to the bottom of the RecyclerView to act
     * as the sticky footer by the use of a top offset.
     */
    private fun calculateTopOffset(parent: RecyclerView, view: View, itemCount: Int): Int {
        val visibleRowsHeightWithFooter = visibleRowsHeightWithFooter(parent, view, itemCount)
        var heightNeededToAppearAsFooter = parent.height - visibleRowsHeightWithFooter
        // When the rows already fill the parent, the offset is 0 and the footer just follows the
        // last item.
        if (heightNeededToAppearAsFooter < 0) {
            // The calculation should never be negative
            heightNeededToAppearAsFooter = 0
        }
        return heightNeededToAppearAsFooter
    }

    /**
     * hide initial footer, or any after a filter, in in an off-screen visibility to trigger a spacer
     * view based on its actual height once laid out, and trigger an update via a post if needed
     */
    private fun hideFooterAndUpdate(outRect: Rect, view: View, parent: RecyclerView) {
        outRect.set(0, 0, 0, 0)
        // The notify is posted because RecyclerView rejects data change notifications while it is
        // computing a layout. The rebind then runs getItemOffsets again with the measured height.
        view.post {
            parent.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * @return true if view passed in is the last adapter position, i.e. aligns with the itemCount
     */
    private fun isFooter(parent: RecyclerView, view: View, itemCount: Int): Boolean {
        return parent.getChildAdapterPosition(view) == itemCount - 1
    }

    /**
     * Calculates total height of the visible rows from the top to the footer, and accounts for GridLayoutManager
     * spanning multiple columns as it reduces total rows needed. The row height is taken from the top
     * visible child, as the list is deemed scrolled to the top by this point
     *
     * @return the height of all the visible rows, including the footer
     */
    private fun visibleRowsHeightWithFooter(parent: RecyclerView, view: View, itemCount: Int): Int {
        val numberOfVisibleItems = itemCount.coerceAtMost(parent.childCount)
        // Only works under a GridLayoutManager; any other layout manager makes this cast throw.
        val layoutManager = parent.layoutManager as GridLayoutManager
        val spanCount = layoutManager.spanCount
        // Rows above the footer, rounded up. With 7 visible children including the footer and 3
        // spans: (6 + 2) / 3 = 2 rows.
        val numberOfVisibleRows = (numberOfVisibleItems - 1 + (spanCount - 1)) / spanCount
        val topRow = parent.getChildAt(0)
        // Every row is taken to be as tall as the first visible child.
        return view.height + (topRow.height * numberOfVisibleRows)
    }
}
