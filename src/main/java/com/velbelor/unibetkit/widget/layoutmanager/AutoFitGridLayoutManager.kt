package com.velbelor.unibetkit.widget.layoutmanager

import android.content.Context
import android.util.TypedValue

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * An extension of [GridLayoutManager] that automatically fits items to the column width
 *
 * @param columnWidth of each item to work out number of columns for items to fill recyclerview
 */
class AutoFitGridLayoutManager
/**
 * The span count starts at 1 and is only recalculated in onLayoutChildren once the view has a
 * measured size.
 */
constructor(context: Context, columnWidth: Int, orientation: Int = RecyclerView.VERTICAL, reverseLayout: Boolean = false) : GridLayoutManager(context, 1, orientation, reverseLayout) {

    private var columnWidth: Int = 0

    init {
        setColumnWidth(checkedColumnWidth(context, columnWidth))
    }

    private fun checkedColumnWidth(context: Context, columnWidth: Int): Int {
        var columnWidth = columnWidth
        if (columnWidth <= 0) {
            // A zero or negative width falls back to 100dp, e.g. 200px at a display density of
            // 2.0.
            columnWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    100f, context.resources.displayMetrics).toInt()
        }
        return columnWidth
    }

    /**
     * @return the width or height of the span to layout into depending on orientation
     */
    private val totalSpace: Int
        get() = if (orientation == RecyclerView.VERTICAL) {
            width - paddingRight - paddingLeft
        } else {
            height - paddingTop - paddingBottom
        }

    private fun setColumnWidth(newColumnWidth: Int) {
        if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
            this.columnWidth = newColumnWidth
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Before the first measure the size is zero, so the span count is left unchanged.
        if (columnWidth > 0 && width > 0 && height > 0) {
            // Whole columns that fit: 1080px of space with 200px columns gives 5 spans. Space
            // narrower than one column still gets 1 span.
            val spanCount = Math.max(1, totalSpace / columnWidth)
            setSpanCount(spanCount)
        }
        super.onLayoutChildren(recycler, state)
    }
}
