/*
 * Holds the display state for a tournament screen and turns a Tournament, plus fetched score and
 * leaderboard data, into strings and list sizes for the views. Loading goes through
 * CasinoAPIFactory. Each successful load stores the player's score and recomputes the opt-in
 * status from authentication. It then stores the leaderboard and asks the TournamentVMInterface
 * listener to reload. Opting in goes through optinCustomer, which holds the progress dialog open
 * until a follow-up load finishes. A TournamentTimerVM built from the same activity and tournament
 * calls back here: each tick reloads the views and each minute starts a background load. Simple
 * mode caps the prize, standings and game counts using the companion limits.
 */
package com.velbelor.casino.widgets.tournament.viewmodel

import android.app.Activity
import android.view.View
import com.lorveren.kindredkit.util.extensions.isAlive
import com.lorveren.kindredkit.widget.AlertDialogBuilderHelper
import com.velbelor.casino.R
import com.velbelor.casino.widgets.tournament.TNDetailHeaderListener
import com.velbelor.unibetkit.api.BodyCallback
import com.velbelor.unibetkit.api.casino.CasinoAPIFactory
import com.velbelor.unibetkit.api.casino.interfaces.FetchTournamentModelCallBack
import com.velbelor.unibetkit.api.casino.models.response.LeaderboardModel
import com.velbelor.unibetkit.api.casino.models.tournament.GoalCriteriaType
import com.velbelor.unibetkit.api.casino.models.tournament.Money
import com.velbelor.unibetkit.api.casino.models.tournament.MyScore
import com.velbelor.unibetkit.api.casino.models.tournament.PlayerStanding
import com.velbelor.unibetkit.api.casino.models.tournament.Prize
import com.velbelor.unibetkit.api.casino.models.tournament.TNOptInStatuses
import com.velbelor.unibetkit.api.casino.models.tournament.Tournament
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.util.GeneralUtils
import com.velbelor.unibetkit.view.activity.IProgressDialog
import kotlin.math.min

/**
 * The activity may be null, which blanks the text getters, but fetchTournamentData(Boolean) and
 * optinCustomer force-unwrap tournament, so those calls need a non-null tournament.
 */
class TournamentVM(
    val activity: Activity?,
    val progressDialog: IProgressDialog,
    val tournament: Tournament?,
) : TournamentTimerVMInterface {
    /**
     * Until setTournamentVMInterface is called, every reloadData request is skipped.
     */
    private var tournamentVMInterface: TournamentVMInterface? = null

    /**
     * Stays null until the first successful load, so the score getters return "-" before then.
     */
    var myScore: MyScore? = null
    var isRequiresGameDetailHeaderMode = false
    var isRequiresTitle = false
    var isRequiresSimpleMode = false
    var requiresGameLaunchLandscapeMode = false
    var tournamentPlayGameOnClickListener: View.OnClickListener? = null
    /**
     * Only the load success callback changes this value, and it is sent back to the server with
     * every load.
     */
    var optinStatus: TNOptInStatuses = TNOptInStatuses.LOGIN_TO_OPTIN
        private set
    /**
     * When true, the next no-argument fetchTournamentData opts the customer in instead of loading,
     * and it clears the flag so this happens once.
     */
    var requiresLoginToOptin = false
    private var leaderboardModel: LeaderboardModel? = null

    private val tournamentTimerVM: TournamentTimerVM = TournamentTimerVM(activity, tournament)


    /**
     * Registers this object as the timer's listener so that timerTick and timerOnMinute reach it.
     */
    init {
        this.tournamentTimerVM.tournamentTimerVMInterface = this
    }

    /**
     * Returns "" when goal criteria or activity is missing. With both flags set, the rounds text
     * gets five leading spaces to separate it from the bet text on the same line.
     */
    private fun getMinNumberRound(withMinBet: Boolean, withMinRound: Boolean): String {
        var minBet = ""
        var minNumberRound = ""
        if (tournament?.goalCriteria != null && activity != null) {
            if (withMinBet) {
                minBet =  String.format(activity.getString(R.string.tournament_min_bet_rounds), tournament.goalCriteria.minBetValue)
            }
            if (withMinRound) {
                minNumberRound =String.format(activity.getString(R.string.tournament_min_play_rounds), tournament.goalCriteria.minNumberOfRounds)
                if (withMinBet) minNumberRound = "     $minNumberRound"
            }
        }
        return minBet + minNumberRound
    }


    /**
     * Finds the first prize whose inclusive fromPosition..toPosition range holds position, with
     * null bounds read as 0; e.g. ranges 1..1 and 2..5 give the second prize for position 3. The
     * size check only catches empty pools, and the search covers the full list even in simple
     * mode.
     */
    private fun getPrizeByPosition(position: Int): Prize? {
        val sizeOfPrizePool = getSizeOfPrizePool()
        if (sizeOfPrizePool > 0) {
            return tournament?.prizePool?.prizes?.find { position >= it?.fromPosition ?: 0 && position <= it?.toPosition ?: 0 }
        } else {
            return null
    }
    }


    /**
     * The timer is re-evaluated first so that the reload sees its updated state.
     */
    fun checkTimerStatus(){
        tournamentTimerVM.checkTimerStatus()
        tournamentVMInterface?.reloadData()
    }

    fun endCountDownTimer(){
        tournamentTimerVM.endCountDownTimer()
    }

    fun fetchTournamentData() {
        if (requiresLoginToOptin){
            requiresLoginToOptin = false
            optinCustomer()
        } else {
            fetchTournamentData(false)
        }
    }

    /**
     * A background call skips the progress dialog both on start and on finish.
     */
    fun fetchTournamentData(isBackgroundService: Boolean){
        if (!isBackgroundService) {
            progressDialog.showProgressDialog()
        }

        CasinoAPIFactory.get().loadTournamentData(tournament!!.id, tournament.optInType, optinStatus, object : FetchTournamentModelCallBack {
                override fun onSuccess(optinStatus: Boolean, myScoreResult: MyScore?, leaderboardModel: LeaderboardModel) {
                    myScore = myScoreResult
                    // The server flag counts only for an authenticated user; a user who is not
                    // authenticated always gets LOGIN_TO_OPTIN.
                    this@TournamentVM.optinStatus = if (GlobalVariables.isAuthenticated() && optinStatus) {
                        TNOptInStatuses.OPTEDIN
                    } else if (GlobalVariables.isAuthenticated() && !optinStatus) {
                        TNOptInStatuses.OPTIN
                    } else {
                        TNOptInStatuses.LOGIN_TO_OPTIN
                    }
                    setLeaderboardModel(leaderboardModel)
                    tournamentVMInterface?.reloadData()
                    if (!isBackgroundService) {
                        // Clears the force-keep flag that optinCustomer may have set, so the
                        // dismiss takes effect.
                        progressDialog.setForceKeepProgressDialog(false)
                        progressDialog.dismissProgressDialog()
                    }
                }

                // On failure, the score, status and leaderboard keep their previous values and the
                // listener is not told to reload.
                override fun onError() {
                    if (!isBackgroundService) {
                        progressDialog.setForceKeepProgressDialog(false)
                        progressDialog.dismissProgressDialog()
                    }
                }
            })
    }

    /**
     * Standings take precedence, and the prize count is used only when there are none; e.g. 0
     * standings and 8 prizes in simple mode give 5.
     */
    fun getFullSizeOfContent(): Int {
        return when {
            getSizeOfPlayerStandings() > 0 -> {
                getSizeOfPlayerStandings()
            }
            getSizeOfPrizePool() > 0 -> {
                getSizeOfPrizePool()
            }
            else -> {
                0
            }
        }
    }

    /**
     * Depends only on the jurisdiction, not on the tournament's data.
     */
    val getPrizePoolVisibility: Boolean
        get() = GlobalVariables.isJurisdictionUK()

    fun getGoalCriteriaString(): String {
        if (tournament?.goalCriteria == null || activity == null) {
            return ""
        }
        // A null type returns "" early. Each known type gives its label, a newline and the
        // min-criteria line, but rounds-played leaves out the minimum-rounds part.
        return when (tournament.goalCriteria.type ?: return "") {
            GoalCriteriaType.CASINO_TOTAL_TURNOVER -> {
                activity.getString(R.string.tournament_total_turnover) + "\n" + getMinNumberRound(
                    true,
                    true
                )
            }
            GoalCriteriaType.CASINO_BEST_NETWIN_CONSECUTIVE -> {
                activity.getString(R.string.tournament_netwin_consecutive_rounds).format(tournament.goalCriteria.numberOfConsecutiveRounds) + "\n" + getMinNumberRound(
                    true,
                    true
                )
            }
            GoalCriteriaType.CASINO_GAME_ROUNDS_PLAYED -> {
                activity.getString(R.string.tournament_game_rounds_played) + "\n" + getMinNumberRound(
                    true,
                    false
                )
            }
            GoalCriteriaType.CASINO_BEST_EQUALIZED_CONSECUTIVE -> {
                activity.getString(R.string.tournament_equal_consecutive_rounds).format(tournament.goalCriteria.numberOfConsecutiveRounds) + "\n" + getMinNumberRound(
                    true,
                    true
                )
            }
            else -> ""
        }
    }

    /**
     * The prize comes from the player's place, looked up in the prize ranges through
     * getScorePrize.
     */
    fun getMyScorePrize(): String {
        return if (myScore?.isValidPlace() == true){
            getScorePrize(myScore?.place ?: 0)
        } else {
            "-"
        }
    }

    fun getMyScoreRangeNo(): String {
        return if (myScore?.isValidPlace() == true){
            myScore?.place.toString()
        } else {
            "-"
        }
    }

    fun getMyScoreScore(): String {
        return if (myScore?.isValidScore() == true) {
            // Also falls back to "-" when the formatter returns null.
            GeneralUtils.formatNumberToIntegerString(myScore?.score ?: 0) ?: "-"
        } else {
            "-"
        }
    }

    fun getPlayerStandings(): List<PlayerStanding>? {
        return  leaderboardModel?.playerStandings
    }

    /**
     * In simple mode the count is capped, so 12 prizes report as 5.
     */
    private fun getSizeOfPrizePool(): Int {
        return if (tournament?.prizePool?.prizes.isNullOrEmpty()) {
            0
        } else {
            if (isRequiresSimpleMode) {
                min(tournament?.prizePool?.prizes?.size ?: 0, SM_PRIZEPOOL_LEADBOARD_MAX)
            } else {
                tournament?.prizePool?.prizes?.size ?: 0
            }
        }
    }

    fun getPrizePoolAmount(): String {
        // A prize pot takes precedence; otherwise the first prize's money is used, and "" is
        // returned when neither exists.
        val money: Money? = tournament?.prizePot?.prizePot ?: tournament?.prizePool?.prizes?.firstOrNull()?.prize
        return money?.let { GeneralUtils.getFormattedCash(it.amount, it.currency) } ?: ""
    }

    fun getScorePrize(place: Int): String {
        return getPrizeByPosition(place)?.prizeValue ?: "-"
    }

    fun getSizeOfPlayerStandings(): Int {
        val standingsArr = getPlayerStandings()
        return if (standingsArr.isNullOrEmpty()) {
            0
        } else {
            if (isRequiresSimpleMode) {
                min(standingsArr.size, SM_PRIZEPOOL_LEADBOARD_MAX)
            } else {
                standingsArr.size
            }
        }
    }

    /**
     * SM_GAMES_MAX is 0, so in simple or landscape mode min(n, 0) gives 0 games.
     */
    fun getSizeOfTournamentGames(): Int {
        return if (tournament?.goalCriteria?.gameModels.isNullOrEmpty()) {
            0
        } else {
            val maxNumSize = tournament?.goalCriteria?.gameModels?.size ?: 0
            if (isRequiresSimpleMode || requiresGameLaunchLandscapeMode) {
                min(maxNumSize, SM_GAMES_MAX)
            } else {
                maxNumSize
            }
        }
    }

    fun getTournamentTitle(): String{
        return tournament?.name ?: ""
    }

    /**
     * Does nothing unless the activity implements TNDetailHeaderListener, and passes id 0 when the
     * tournament is null.
     */
    fun launchTermsConditionsDialogFragment() {
        (activity as? TNDetailHeaderListener)?.launchTermsConditionsDialogFragment(tournament?.id ?: 0)
    }

    /**
     * The force-keep flag keeps the dialog up across the follow-up load, which is the step that
     * clears it. Both outcomes reload, so the status reflects the server; an error also shows an
     * alert.
     */
    fun optinCustomer() {
        progressDialog.showProgressDialog()
        progressDialog.setForceKeepProgressDialog(true)
        CasinoAPIFactory.get().optInCustomer(tournament!!.id, object : BodyCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                fetchTournamentData(false)
            }

            override fun onError() {
                fetchTournamentData(false)
                showOptinErrorMessage()
            }
        })
    }

    /**
     * Returns null without running the function when the activity is null or no longer alive.
     */
    fun runIfActivityIsAlive(function: (TournamentVM) -> Unit): Unit? = when {
        activity != null && activity.isAlive() -> function(this)
        else -> null
    }

    fun setLeaderboardModel(leaderboardModel: LeaderboardModel) {
        this.leaderboardModel = leaderboardModel
    }

    fun setTournamentVMInterface(tournamentVMInterface: TournamentVMInterface){
        this.tournamentVMInterface = tournamentVMInterface
    }

    /**
     * Goes through runIfActivityIsAlive so that no dialog is built on a missing or finished
     * activity.
     */
    private fun showOptinErrorMessage() {
        runIfActivityIsAlive {
            AlertDialogBuilderHelper(activity)
                .setTitle(R.string.alert_error_title)
                .setMessage(R.string.alert_tournament_optin_error)
                .setOption1Btn(R.string.alert_btn_ok, null)
                .createAndShow()
        }
    }

    /**
     * The per-minute refresh runs as a background load, so the progress dialog does not appear.
     */
    override fun timerOnMinute() {
        fetchTournamentData(true)

    }

    /**
     * Only redraws from the data already cached here; it makes no network call.
     */
    override fun timerTick() {
        tournamentVMInterface?.reloadData()
    }
    /**
     * Caps applied in simple mode: standings and prizes are limited to 5, and games to 0.
     */
    companion object {
        private const val SM_GAMES_MAX = 0
        private const val SM_PRIZEPOOL_LEADBOARD_MAX = 5

    }
}
