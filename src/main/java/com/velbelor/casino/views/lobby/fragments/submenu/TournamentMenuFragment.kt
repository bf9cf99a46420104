/*
 * Lists the open tournaments and opens a detail screen for the one the user taps. onCreateView
 * builds the list once from TournamentHelper.getOpenTournament. A row click swaps the parent
 * fragment's main_menu container for a TournamentDetailFragment and pushes that change onto the
 * back stack. notifyDataReloaded is empty, so the list keeps the tournaments it was created with.
 */
package com.velbelor.casino.views.lobby.fragments.submenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.velbelor.casino.R
import com.velbelor.casino.utils.extensions.runOnLobbyActivity
import com.velbelor.casino.views.lobby.fragments.BaseLobbyFragment
import com.velbelor.casino.views.lobby.fragments.submenu.adapter.TournamentMenuRecycleViewAdapter
import com.velbelor.unibetkit.api.casino.models.tournament.Tournament
import com.velbelor.unibetkit.util.tournament.TournamentHelper
import com.velbelor.unibetkit.widget.recyclerview.EmptyRecyclerView

class TournamentMenuFragment : BaseLobbyFragment() {

    companion object {
        val TAG = TournamentMenuFragment::class.java.simpleName

        fun newInstance() = TournamentMenuFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_menu_tournament_list, container, false)
        (view.findViewById<View>(R.id.list_menu_tournaments) as EmptyRecyclerView).let { recyclerView ->
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(context)

            // The open tournaments are read only here, when the view is created, and each row uses
            // the given row layout.
            val adapter = TournamentMenuRecycleViewAdapter(
                    R.layout.fragment_menu_tournament_list_row,
                    TournamentHelper.getOpenTournament())

            adapter.setTournamentClickListener(object : TournamentMenuRecycleViewAdapter.TournamentClickListener {
                override fun onItemClick(tournament: Tournament) {
                    openTournamentDetailsView(tournament)
                }
            })

            recyclerView.adapter = adapter
        }

        return view
    }

    /**
     * Does nothing, so a data reload does not rebuild the list.
     */
    override fun notifyDataReloaded() {

    }

    override fun onResume() {
        super.onResume()
        runOnLobbyActivity {
            // Sets the toolbar title again on each resume, so it comes back after returning from
            // the detail screen.
            setToolbarTitle(getString(R.string.menu_tournaments))
        }
    }

    private fun openTournamentDetailsView(tournament: Tournament) {
        // Uses the parent's child fragment manager because main_menu belongs to the parent, so
        // this fragment must be hosted inside a parent fragment.
        val transaction = parentFragment!!.childFragmentManager.beginTransaction()

        transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
        // The tournament id must be non-null here, and the detail fragment looks the tournament up
        // again by that id.
        transaction.replace(R.id.main_menu, TournamentDetailFragment.newInstance(tournament.id!!), TournamentDetailFragment.TAG)
        // Putting the change on the back stack lets Back return to this list, using the pop
        // animations set above.
        transaction.addToBackStack(TournamentDetailFragment.TAG)
        transaction.commit()
    }
}
