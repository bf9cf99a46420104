/*
 * Maps a tournament's goal criteria type to the string resource that describes its terms. JvmName
 * fixes the Java facade class, so Java code calls the property as the static
 * TournamentTCDialogViewModelKt.getTermsAndConditionsStringId(tournament).
 */
@file:JvmName("TournamentTCDialogViewModelKt")

package com.velbelor.casino.widgets.tournament.viewmodel

import com.velbelor.casino.R
import com.velbelor.unibetkit.api.casino.models.tournament.GoalCriteriaType
import com.velbelor.unibetkit.api.casino.models.tournament.Tournament

val Tournament.termsAndConditionsStringId: Int?
    get() {
        // A null type short-circuits to null. The when has no else branch, so it compiles only
        // while these five cases cover every GoalCriteriaType value, and any new value must be
        // mapped here.
        return goalCriteria.type?.let {
            when (it) {
                GoalCriteriaType.CASINO_BEST_EQUALIZED_CONSECUTIVE -> R.string.tournament_tc_best_equalised_description
                GoalCriteriaType.BINGO_POINTS_PER_LINE -> R.string.tournament_tc_bingo_description
                GoalCriteriaType.CASINO_BEST_NETWIN_CONSECUTIVE -> R.string.tournament_tc_best_net_win_consecutive_description
                GoalCriteriaType.CASINO_GAME_ROUNDS_PLAYED -> R.string.tournament_tc_no_rounds_description
                GoalCriteriaType.CASINO_TOTAL_TURNOVER -> R.string.tournament_tc_turnover_total_description
            }
        }
    }
