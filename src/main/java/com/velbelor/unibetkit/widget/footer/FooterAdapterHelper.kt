package com.velbelor.unibetkit.widget.footer

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Notifies the adapter when the footer is added, removed or replaced.
 */
class FooterAdapterHelper<T : RecyclerView.ViewHolder>(val adapter: RecyclerView.Adapter<T>) {

    val hasFooter: Boolean
        get() = footer != null

    var footer: View? = null
        set(value) {
            val oldFooter = field
            // The new value is stored before notifying, so itemCount already reflects it.
            field = value
            // Positions assume itemCount counts the footer only while it is set. It is then the
            // last item; after removal, its old position equals the new itemCount.
            if(oldFooter == null && value != null) {
                // Footer has been added
                adapter.notifyItemInserted(adapter.itemCount - 1)
            } else if(oldFooter != null && value == null) {
                // Footer has been removed
                adapter.notifyItemRemoved(adapter.itemCount)
            } else if(value != null) {
                // Footer exists before and after this change, so
                // assume it's been updated
                adapter.notifyItemChanged(adapter.itemCount - 1)
            }
        }

}
