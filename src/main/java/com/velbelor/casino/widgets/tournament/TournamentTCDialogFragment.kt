/*
 * Dialog that shows a tournament's name and terms text, both looked up by the tournament id that
 * newInstance stores in the arguments. The name comes from TournamentHelper, and the text from a
 * string resource id chosen by TournamentTCDialogViewModel for that id.
 */
package com.velbelor.casino.widgets.tournament

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.velbelor.casino.R
import com.velbelor.casino.widgets.tournament.viewmodel.TournamentTCDialogViewModel
import com.velbelor.unibetkit.util.tournament.TournamentHelper
import com.velbelor.unibetkit.view.dialogfragment.BaseDialogFragment

/**
 * The terms of a tournament: the text for its goal criteria.
 */
class TournamentTCDialogFragment : BaseDialogFragment() {

    /**
     * Lazy, so the ViewModel is requested on first use after the fragment is attached; it is
     * scoped to this fragment.
     */
    private val viewModel by lazy { ViewModelProviders.of(this)[TournamentTCDialogViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_tournament_tc, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fall back to tournament id 0.
        val tournamentId = arguments?.getInt(ARG_TOURNAMENT_ID) ?: 0
        view.findViewById<TextView>(R.id.tn_tc_title).text = TournamentHelper.getTournamentById(tournamentId).name
        // The view model returns a string resource id or null; null leaves the text empty.
        view.findViewById<TextView>(R.id.tn_tc_text).text = viewModel.getTermsAndConditionText(tournamentId)?.let { getString(it) } ?: ""
        view.findViewById<View>(R.id.dialog_close_btn).setOnClickListener { dismiss() }
    }

    companion object {
        private const val ARG_TOURNAMENT_ID = "ARG_TOURNAMENT_ID"

        @JvmStatic
        val TAG: String = TournamentTCDialogFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(tNID: Int) = TournamentTCDialogFragment().apply {
            arguments = Bundle().apply { putInt(ARG_TOURNAMENT_ID, tNID) }
        }
    }
}
