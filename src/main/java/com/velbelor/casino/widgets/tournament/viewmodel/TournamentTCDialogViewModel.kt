/*
 * Resolves a tournament id through TournamentHelper to the string resource id of its terms text,
 * or null when the goal criteria type is unset.
 */
package com.velbelor.casino.widgets.tournament.viewmodel

import androidx.lifecycle.ViewModel

import com.velbelor.unibetkit.util.tournament.TournamentHelper

class TournamentTCDialogViewModel : ViewModel() {
    fun getTermsAndConditionText(tournamentId: Int): Int? {
        return TournamentHelper.getTournamentById(tournamentId).termsAndConditionsStringId
    }
}
