/*
 * Front for the casino endpoints. Library loads go through FetchGameLibraryAsync. Tournament loads
 * run blocking calls in sequence on one shared background thread, and the opt-in is enqueued
 * through Retrofit; both answer on the main thread. The instance is a lock-guarded singleton whose
 * CasinoApi is fixed when it is built, so a cookie reset makes a new instance and holders of the
 * old one keep the old API.
 */
package com.velbelor.unibetkit.api.casino

import android.os.Handler
import android.os.Looper
import com.lorveren.kindredkit_network.models.Cookies
import com.velbelor.unibetkit.api.BodyCallback
import com.velbelor.unibetkit.api.casino.async.FetchGameLibraryAsync
import com.velbelor.unibetkit.api.casino.interfaces.FetchGameLibraryCallBack
import com.velbelor.unibetkit.api.casino.interfaces.FetchTournamentModelCallBack
import com.velbelor.unibetkit.api.casino.models.response.LeaderboardModel
import com.velbelor.unibetkit.api.casino.models.response.OptInCustomerResponse
import com.velbelor.unibetkit.api.casino.models.tournament.MyScore
import com.velbelor.unibetkit.api.casino.models.tournament.TNOptInStatuses
import com.velbelor.unibetkit.api.casino.models.tournament.Tournament
import com.velbelor.unibetkit.global.GlobalVariables
import java.io.IOException
import java.util.concurrent.Executors
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The casino services on the current casino client; reset rebuilds that client with new cookies.
 */
class CasinoAPIFactory private constructor(private val casinoApi: CasinoApi) {

    /**
     * Loads the library, the browse tags and every lobby section; the result lands in
     * GameLibraryModelManager before the callback.
     */
    fun loadGameLibrary(callback: FetchGameLibraryCallBack) {
        FetchGameLibraryAsync(casinoApi, callback).execute()
    }

    /**
     * Rebuilds the lobby sections, reusing the cached library and responses.
     */
    fun populateLobby(callback: FetchGameLibraryCallBack) {
        FetchGameLibraryAsync(casinoApi, callback, true).execute()
    }

    /**
     * Reads whether the customer takes part (automatic tournaments enter every logged-in customer,
     * a known opt-in is not asked again), their score when they do, and the leaderboard.
     */
    fun loadTournamentData(tournamentId: Int, optInType: String?, optInStatus: TNOptInStatuses, callback: FetchTournamentModelCallBack) {
        // The single-thread executor runs these loads one after another, so two loads never
        // overlap and each waits behind the one before it.
        executor.execute {
            var result: Triple<Boolean, MyScore?, LeaderboardModel>? = null
            // An IOException from any of the three requests leaves result null, so the callback
            // gets onError.
            try {
                val optedIn = when {
                    // A logged-out customer counts as not taking part, and no opt-in request is
                    // made.
                    !GlobalVariables.isAuthenticated() -> false
                    optInType == Tournament.OPT_IN_TYPE_AUTOMATIC || optInStatus == TNOptInStatuses.OPTEDIN -> true
                    else -> casinoApi.getOptInStatus(CasinoApiURLConstant.getOpenOptInStatusURLString(), tournamentId).execute().body()?.optedIn == true
                }
                // The score is requested only for participants. A missing body leaves it null but
                // still counts as success.
                val myScore = if (optedIn) casinoApi.getMyScore(CasinoApiURLConstant.getMyScoreURLString(), tournamentId).execute().body()?.myScore else null
                val leaderboard = casinoApi.getLeaderboard(CasinoApiURLConstant.getLeaderBoardURLString(), tournamentId,
                    CasinoApiURLConstant.MAXCountOfItemsForTournamentLeaderBoard).execute().body()
                // The leaderboard alone decides success. For example, optedIn true with a null
                // score and a leaderboard is a success, while a null leaderboard is an error even
                // when the score loaded.
                if (leaderboard != null) result = Triple(optedIn, myScore, leaderboard)
            } catch (e: IOException) {
            }
            // Runs after all requests are done, on the main thread.
            mainHandler.post {
                if (result != null) callback.onSuccess(result!!.first, result!!.second, result!!.third) else callback.onError()
            }
        }
    }

    /**
     * Reports the opt-in's status; an answer without one is an error.
     */
    fun optInCustomer(tournamentId: Int, callback: BodyCallback<Boolean>) {
        casinoApi.optInCustomer(CasinoApiURLConstant.optInCustomerURLString(), tournamentId).enqueue(object : Callback<OptInCustomerResponse> {
            override fun onResponse(call: Call<OptInCustomerResponse>, response: Response<OptInCustomerResponse>) {
                val status = response.body()?.status
                // The status is passed on as given. An HTTP error, a missing body or a missing
                // status all end in onError.
                if (response.isSuccessful && status != null) callback.onSuccess(status) else callback.onError()
            }

            override fun onFailure(call: Call<OptInCustomerResponse>, t: Throwable) {
                callback.onError()
            }
        })
    }

    companion object {
        /**
         * Shared by all instances, so a reset does not stop a load already queued; that load
         * finishes on the old API.
         */
        private val executor = Executors.newSingleThreadExecutor()
        private val mainHandler = Handler(Looper.getMainLooper())
        private var instance: CasinoAPIFactory? = null

        @JvmStatic
        @Synchronized
        fun get(): CasinoAPIFactory = instance ?: CasinoAPIFactory(CasinoApiClient.get()).also { instance = it }

        @JvmStatic
        @Synchronized
        fun resetApiClientWithCookies(cookies: Cookies) {
            instance = CasinoAPIFactory(CasinoApiClient.setupRestClientWithHeaders(cookies))
        }
    }
}
