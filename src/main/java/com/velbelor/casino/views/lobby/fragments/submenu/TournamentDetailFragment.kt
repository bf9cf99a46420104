/*
 * Shows the details of one tournament, chosen by an int id that newInstance puts in the fragment
 * arguments. onCreate reads the id and looks the tournament up through TournamentHelper.
 * onViewCreated then attaches the activity's regulation footer and, when a tournament with a real
 * id was found, builds a TournamentVM and wires it into the TournamentDetailView. The resume, stop
 * and reload callbacks all go through tournamentVM with safe calls, so they do nothing when no
 * view model was built.
 */
package com.velbelor.casino.views.lobby.fragments.submenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.velbelor.casino.R
import com.velbelor.casino.utils.extensions.letOnLobbyActivity
import com.velbelor.casino.utils.extensions.runOnLobbyActivity
import com.velbelor.casino.views.lobby.activities.extensions.regulationFooter
import com.velbelor.casino.views.lobby.fragments.BaseLobbyFragment
import com.velbelor.casino.widgets.tournament.TournamentDetailView
import com.velbelor.casino.widgets.tournament.viewmodel.TournamentVM
import com.velbelor.unibetkit.api.casino.models.tournament.Tournament
import com.velbelor.unibetkit.util.tournament.TournamentHelper
import com.velbelor.unibetkit.view.activity.IProgressDialog

class TournamentDetailFragment : BaseLobbyFragment() {

    /**
     * Stays null when the arguments are missing or the lookup finds nothing.
     */
    private var tournament: Tournament? = null
    /**
     * Stays 0 when there are no arguments, and Bundle.getInt also gives 0 when the key is absent.
     */
    private var tournamentId = 0
    /**
     * Built only in loadTournamentData, so it remains null until the view exists and a valid
     * tournament is found.
     */
    private var tournamentVM: TournamentVM? = null

    companion object {
        @JvmStatic
        val ARG_TOURNAMENT_ID = "ARG_TOURNAMENT_ID"

        @JvmField
        val TAG: String = TournamentDetailFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(tournamentId: Int): TournamentDetailFragment {
            val fragment = TournamentDetailFragment()
            val args = Bundle()
            args.putInt(ARG_TOURNAMENT_ID, tournamentId)

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Re-attaches the footer in case the regulation footer changed, then fetches the tournament
     * data again, but only while the view model reports its activity alive.
     */
    override fun notifyDataReloaded() {
        initFooter()
        tournamentVM?.runIfActivityIsAlive { it.fetchTournamentData() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, so the tournament is known by the time loadTournamentData
        // checks it.
        collectArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_menu_tournament_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFooter()
        loadTournamentData()
    }

    override fun onResume() {
        super.onResume()
        // The title comes from the view model, so it is set here only when one exists, and the
        // timer status is checked again on each resume.
        tournamentVM?.runIfActivityIsAlive {
            setTitle()
            it.checkTimerStatus()
        }
    }

    override fun onStop() {
        super.onStop()
        // Ends the countdown when the fragment leaves the screen, so the timer does not keep
        // running until onResume checks it again.
        tournamentVM?.runIfActivityIsAlive { it.endCountDownTimer() }
    }

    private fun collectArguments() {
        arguments?.let {
            tournamentId = it.getInt(ARG_TOURNAMENT_ID)
            tournament = TournamentHelper.getTournamentById(tournamentId)
        }
    }

    private fun initFooter() {
        letOnLobbyActivity {
            val regulationFooter = it.regulationFooter
            if (regulationFooter != null) {
                // The footer is set only when the lobby activity has one, and this needs the
                // fragment's view to be already inflated.
                view!!.findViewById<TournamentDetailView>(R.id.tn_detail_view_list).setFooter(regulationFooter)
            }
        }
    }

    private fun loadTournamentData() {
        // A tournament the lookup did not find (id -1) or none at all skips setup.
        if ((tournament?.id ?: -1) != -1) {
            // The hosting activity must also implement IProgressDialog for this cast to work.
            tournamentVM = TournamentVM(activity, activity as IProgressDialog, tournament)
            tournamentVM?.fetchTournamentData()

            val tournamentDetailView = view!!.findViewById<TournamentDetailView>(R.id.tn_detail_view_list)
            // The view model is handed over before updateAdapter so the adapter can read the data
            // being fetched.
            tournamentDetailView.setTournamentVM(tournamentVM)
            tournamentDetailView.setPullToRefreshEnabled()
            tournamentDetailView.updateAdapter()
        }
    }

    private fun setTitle() {
        // The view model is captured as vm because the inner block runs with the lobby activity as
        // its receiver.
        tournamentVM?.runIfActivityIsAlive { vm -> runOnLobbyActivity { setToolbarTitle(vm.getTournamentTitle()) } }
    }
}
