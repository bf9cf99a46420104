/*
 * Result of CasinoAPIFactory.loadTournamentData, delivered on the main thread. onSuccess always
 * has a leaderboard.
 */
package com.velbelor.unibetkit.api.casino.interfaces

import com.velbelor.unibetkit.api.casino.models.response.LeaderboardModel
import com.velbelor.unibetkit.api.casino.models.tournament.MyScore

interface FetchTournamentModelCallBack {
    /**
     * myScoreResult is null unless the customer takes part.
     */
    fun onSuccess(optinStatus: Boolean, myScoreResult: MyScore?, leaderboardModel: LeaderboardModel)

    /**
     * Called for any failed request or a missing leaderboard.
     */
    fun onError()
}
