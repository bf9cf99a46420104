/*
 * Shows tournaments as rows in a RecyclerView. Each row is inflated from the layout resource
 * passed to the constructor, then filled by TNMenuViewHolder. Tapping a row hands that row's
 * Tournament to the registered TournamentClickListener.
 */
package com.velbelor.casino.views.lobby.fragments.submenu.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velbelor.casino.views.lobby.fragments.submenu.adapter.holder.TNMenuViewHolder
import com.velbelor.unibetkit.api.casino.models.tournament.Tournament

internal class TournamentMenuRecycleViewAdapter(
    private val itemResource: Int,
    private var tournaments: ArrayList<Tournament>?
) : RecyclerView.Adapter<TNMenuViewHolder>() {

    private var mClickListener: TournamentClickListener? = null

    override fun getItemCount(): Int = this.tournaments!!.size

    override fun onBindViewHolder(holder: TNMenuViewHolder, position: Int) {
        val tournament = tournaments!![position]
        holder.bindTournament(tournament)
        holder.itemView.setOnClickListener {
            mClickListener!!.onItemClick(tournament)
        }
    }

    /**
     * attachToRoot is false so RecyclerView attaches the row itself, while parent still supplies
     * the layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TNMenuViewHolder =
        TNMenuViewHolder(
            LayoutInflater.from(parent.context).inflate(
                itemResource,
                parent, false
            )
        )

    /**
     * Must be called before any row is tapped, since the click handler dereferences the listener
     * with !!.
     */
    fun setTournamentClickListener(callback: TournamentClickListener) {
        mClickListener = callback
    }

    /**
     * Only swaps the list reference. The count and binding read from the new list from then on.
     */
    fun updateTournaments(tournaments: ArrayList<Tournament>) {
        this.tournaments = tournaments
    }

    interface TournamentClickListener {
        fun onItemClick(tournament: Tournament)
    }
}
