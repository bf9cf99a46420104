/*
 * Binds a tournament's name into a row's title TextView and sets its colour from the status: white
 * for ongoing tournaments, grey for every other status.
 */
package com.velbelor.casino.views.lobby.fragments.submenu.adapter.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorveren.kindredkit.util.extensions.getCompatibleColor
import com.velbelor.casino.R
import com.velbelor.unibetkit.api.casino.models.tournament.TNStatuses
import com.velbelor.unibetkit.api.casino.models.tournament.Tournament

class TNMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Looked up once per holder, so rebinding a recycled row skips findViewById.
     */
    private val itemTitle = itemView.findViewById<View>(R.id.title) as TextView

    private fun changeItemTextColor(itemTitle: TextView, color: Int) {
        val context = itemTitle.context
        itemTitle.setTextColor(context.getCompatibleColor(color))
    }

    /**
     * Both branches set a colour, so a recycled row never keeps the previous tournament's colour.
     */
    fun bindTournament(tournament: Tournament){
        if(tournament.status == TNStatuses.ONGOING)
            this.changeItemTextColor(itemTitle, R.color.pure_white)
        else
            this.changeItemTextColor(itemTitle, R.color.warm_grey_two)
        itemTitle.text = tournament.name
    }
}
