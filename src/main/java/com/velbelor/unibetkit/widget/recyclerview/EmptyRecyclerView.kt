/*
 * Wraps a RecyclerView so that it and an optional empty-state view swap visibility by item count.
 * The internal observer watches the current adapter, and setAdapter moves it from the old adapter
 * to the new one. Setting the adapter or emptyView, or any observed change, reruns the same
 * visibility check.
 */
package com.velbelor.unibetkit.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.lorveren.kindredkit.util.extensions.setVisibleOrGone

class EmptyRecyclerView : RecyclerView {
    var emptyView: View? = null
        set(value) {
            field = value
            setViewVisibilities()
        }

    private val observer: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            setViewVisibilities()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            setViewVisibilities()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            setViewVisibilities()
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun setAdapter(newAdapter: Adapter<*>?) {
        val oldAdapter: Adapter<*>? = adapter
        // Unregisters from the outgoing adapter so its later changes no longer toggle this view.
        oldAdapter?.unregisterAdapterDataObserver(observer)
        super.setAdapter(newAdapter)
        newAdapter?.registerAdapterDataObserver(observer)
        setViewVisibilities()

    }

    fun setViewVisibilities() {
        // A null adapter compares null to 0 and gives false, so the list shows and the empty view
        // hides; zero items does the reverse.
        val isEmpty = adapter?.itemCount == 0
        emptyView?.setVisibleOrGone(isEmpty)
        setVisibleOrGone(isEmpty.not())
    }
}
