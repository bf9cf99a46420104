/*
 * Bare view holder for a footer row, adding no behaviour.
 */
package com.velbelor.unibetkit.widget.footer

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
