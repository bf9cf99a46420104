/*
 * Retrofit declarations of the casino feeds, the tournament endpoints and game launch, built by
 * CasinoApiClient. Because every method takes @Url, the base URL from createRetrofit applies only
 * to a relative URL; an absolute URL replaces it.
 */
package com.velbelor.unibetkit.api.casino

import com.velbelor.unibetkit.api.casino.models.data.GameModel
import com.velbelor.unibetkit.api.casino.models.data.JackpotModel
import com.velbelor.unibetkit.api.casino.models.data.TopWinsPeriod
import com.velbelor.unibetkit.api.casino.models.lobby.LastPlayedFilterModel
import com.velbelor.unibetkit.api.casino.models.lobby.NewestFilterModel
import com.velbelor.unibetkit.api.casino.models.lobby.PersonalisedFilterModel
import com.velbelor.unibetkit.api.casino.models.lobby.TopWinsFilterModel
import com.velbelor.unibetkit.api.casino.models.response.GameLibraryModel
import com.velbelor.unibetkit.api.casino.models.response.GameMostPopularModel
import com.velbelor.unibetkit.api.casino.models.response.GameNavigationElementModel
import com.velbelor.unibetkit.api.casino.models.response.LeaderboardModel
import com.velbelor.unibetkit.api.casino.models.response.MyScoreModel
import com.velbelor.unibetkit.api.casino.models.response.OptInCustomerResponse
import com.velbelor.unibetkit.api.casino.models.response.TournamentsModel
import com.velbelor.unibetkit.api.casino.models.tournament.OptInStatus
import com.velbelor.unibetkit.api.models.data.GameLauncherResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The casino endpoints. Each takes its full URL (CasinoApiURLConstant) first; the query
 * parameters are appended to the ones that URL already carries.
 */
interface CasinoApi {
    /**
     * The untagged form of getGamesByMarketAndDeviceWithTag, returning the same GameLibraryModel
     * shape.
     */
    @GET
    fun getGamesByMarketAndDevice(@Url url: String): Call<GameLibraryModel>

    /**
     * jsonAsArray is sent as "true" or "false". Retrofit URL-encodes the tag, so a tag with spaces
     * still forms a valid query.
     */
    @GET
    fun getGamesByMarketAndDeviceWithTag(
        @Url url: String,
        @Query(CasinoApiURLConstant.URL_QUERY_ITEM_KEY_TAGS) tag: String,
        @Query(CasinoApiURLConstant.URL_QUERY_ITEM_KEY_JSON_ARRAY) jsonAsArray: Boolean
    ): Call<GameLibraryModel>

    @GET
    fun getNewGamesByMarketAndDevice(@Url url: String): Call<NewestFilterModel>

    @GET
    fun getGameNavigationElementWithId(
        @Url url: String,
        @Query(CasinoApiURLConstant.URL_QUERY_ITEM_KEY_NAVIGATION_ELEMENT_ID) id: String
    ): Call<GameNavigationElementModel>

    @GET
    fun mostPopularWithCount(@Url url: String, @Query(CasinoApiURLConstant.URL_QUERY_ITEM_KEY_NUM_OF_ROWS) count: Int): Call<GameMostPopularModel>

    /**
     * Uses the same row-count key as mostPopularWithCount.
     */
    @GET
    fun getPersonalisedGames(@Url url: String, @Query(CasinoApiURLConstant.URL_QUERY_ITEM_KEY_NUM_OF_ROWS) count: Int): Call<PersonalisedFilterModel>

    /**
     * The body is a JSON array, which Gson reads straight into a list.
     */
    @GET
    fun currentJackpots(@Url url: String): Call<List<JackpotModel>>

    @GET
    fun publicTopFavouritesStats(@Url url: String): Call<List<GameModel>>

    @GET
    fun customerTopFavouriteStats(@Url url: String): Call<List<GameModel>>

    @GET
    fun recentlyPlayed(
        @Url url: String,
        @Query(CasinoApiURLConstant.URL_QUERY_ITEM_KEY_NUM_OF_ROWS) numberOfRows: Int,
        @Query(CasinoApiURLConstant.URL_QUERY_ITEM_KEY_MAX_ROWS) maxRows: Int
    ): Call<LastPlayedFilterModel>

    /**
     * Retrofit writes the period with toString, which TopWinsPeriod overrides, so DAY is sent as
     * "day" rather than "DAY".
     */
    @GET
    fun topWins(@Url url: String, @Query(CasinoApiURLConstant.URL_QUERY_ITEM_KEY_PERIOD) period: TopWinsPeriod): Call<TopWinsFilterModel>

    /**
     * Uses the same period query as topWins.
     */
    @GET
    fun myHighestWins(@Url url: String, @Query(CasinoApiURLConstant.URL_QUERY_ITEM_KEY_PERIOD) period: TopWinsPeriod): Call<TopWinsFilterModel>

    @GET
    fun getOpenTournaments(@Url url: String): Call<TournamentsModel>

    /**
     * Uses the same tournament id key as getMyScore, getLeaderboard and optInCustomer, so one id
     * names the tournament in all four.
     */
    @GET
    fun getOptInStatus(@Url url: String, @Query(CasinoApiURLConstant.URL_QUERY_ITEM_KEY_TOURNAMENT_ID) tournamentId: Int): Call<OptInStatus>

    @GET
    fun getMyScore(@Url url: String, @Query(CasinoApiURLConstant.URL_QUERY_ITEM_KEY_TOURNAMENT_ID) tournamentId: Int): Call<MyScoreModel>

    /**
     * CasinoAPIFactory passes CasinoApiURLConstant.MAXCountOfItemsForTournamentLeaderBoard as
     * maxRows.
     */
    @GET
    fun getLeaderboard(
        @Url url: String,
        @Query(CasinoApiURLConstant.URL_QUERY_ITEM_KEY_TOURNAMENT_ID) tournamentId: Int,
        @Query(CasinoApiURLConstant.URL_QUERY_ITEM_KEY_MAX_ROWS) maxRows: Int
    ): Call<LeaderboardModel>

    /**
     * A POST with no body; the tournament id travels only in the query.
     */
    @POST
    fun optInCustomer(@Url url: String, @Query(CasinoApiURLConstant.URL_QUERY_ITEM_KEY_TOURNAMENT_ID) tournamentId: Int): Call<OptInCustomerResponse>

    /**
     * Takes everything from the given URL; no parameters are added.
     */
    @GET
    fun getGameLaunchingURL(@Url url: String): Call<GameLauncherResponse>
}
