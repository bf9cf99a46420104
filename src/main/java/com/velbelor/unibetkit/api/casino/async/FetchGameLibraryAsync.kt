/*
 * Loads casino game data on a background thread and assembles the models the browse and lobby
 * screens use, then reports to a callback on the main thread. Unless only the lobby is being
 * populated, it first downloads the full game library. Then, in a fixed order, it builds the
 * browse navigation and per-tag libraries, the lobby filter rows, the most-popular ordering and,
 * when the build enables them, tournaments. Each step resolves games from a response back to
 * entries in the library, so the library must exist before the others run. The manager's response
 * caches are read only on lobby-only runs but are written from successful responses on every run.
 */
package com.velbelor.unibetkit.api.casino.async

import android.os.AsyncTask
import com.velbelor.unibetkit.BuildConfig
import com.velbelor.unibetkit.api.casino.CasinoApi
import com.velbelor.unibetkit.api.casino.CasinoApiURLConstant
import com.velbelor.unibetkit.api.casino.interfaces.FetchGameLibraryCallBack
import com.velbelor.unibetkit.api.casino.models.browse.GameLibraryTagModel
import com.velbelor.unibetkit.api.casino.models.data.GameFilterModel
import com.velbelor.unibetkit.api.casino.models.data.GameModel
import com.velbelor.unibetkit.api.casino.models.data.GameRibbonType
import com.velbelor.unibetkit.api.casino.models.data.JackpotModel
import com.velbelor.unibetkit.api.casino.models.data.TopWinsPeriod
import com.velbelor.unibetkit.api.casino.models.data.WinModel
import com.velbelor.unibetkit.api.casino.models.lobby.ExclusivesFilterModel
import com.velbelor.unibetkit.api.casino.models.lobby.FavouritesFilterModel
import com.velbelor.unibetkit.api.casino.models.lobby.GameLobbyFilterType
import com.velbelor.unibetkit.api.casino.models.lobby.GameNavigationResponseCache
import com.velbelor.unibetkit.api.casino.models.lobby.GameResponseCache
import com.velbelor.unibetkit.api.casino.models.lobby.JackpotFilterModel
import com.velbelor.unibetkit.api.casino.models.lobby.LastPlayedFilterModel
import com.velbelor.unibetkit.api.casino.models.lobby.LobbyGameFilterModel
import com.velbelor.unibetkit.api.casino.models.lobby.NewestFilterModel
import com.velbelor.unibetkit.api.casino.models.lobby.PersonalisedFilterModel
import com.velbelor.unibetkit.api.casino.models.lobby.RandomSpinFilterModel
import com.velbelor.unibetkit.api.casino.models.lobby.TablesCardsFilterModel
import com.velbelor.unibetkit.api.casino.models.lobby.TopWinsFilterModel
import com.velbelor.unibetkit.api.casino.models.lobby.TournamentFilterModel
import com.velbelor.unibetkit.api.casino.models.lobby.VelbelorPicksFilterModel
import com.velbelor.unibetkit.api.casino.models.response.GameLibraryModel
import com.velbelor.unibetkit.api.casino.models.response.GameMostPopularModel
import com.velbelor.unibetkit.api.casino.models.response.GameNavigationElementModel
import com.velbelor.unibetkit.api.casino.models.response.TournamentsModel
import com.velbelor.unibetkit.api.casino.utils.CasinoApiServiceHelper
import com.velbelor.unibetkit.cachemanager.casino.GameLibraryModelManager
import com.velbelor.unibetkit.global.GlobalVariables
import java.io.IOException
import retrofit2.Call

class FetchGameLibraryAsync @JvmOverloads constructor(private val casinoApi: CasinoApi,
                                     private val fetchGameLibraryCallBack: FetchGameLibraryCallBack,
                                     private val onlyPopulateLobby: Boolean = false) : AsyncTask<Any?, Any?, Any?>() {

    /**
     * Full game library that every later step resolves games against. It is null until loaded from
     * the network or, on a lobby-only run, from the manager. The browse step may replace it with a
     * union that also holds tag games.
     */
    private var gameLibraryModel: GameLibraryModel? = null
    // Browse Game Navigation Element Model
    private var browseGameNavigationElementModel: GameNavigationElementModel? = null
    // Browse Game Library Tag Model
    private var gameLibraryTagModel: GameLibraryTagModel? = null
    // Lobby Game Filter Model
    private var lobbyGameFilterModel: LobbyGameFilterModel? = null
    // Game Response Cache
    private val gameResponseCache: GameResponseCache? = GameLibraryModelManager.getInstance().gameResponseCache
    /**
     * Both caches are taken from the manager singleton when the task is constructed and may be
     * null; then every step fetches and nothing is cached. Steps write responses into these shared
     * objects during the run, and onPostExecute passes the same instances back to
     * setGameLibraries.
     */
    private val gameNavigationResponseCache: GameNavigationResponseCache? = GameLibraryModelManager.getInstance().gameNavigationResponseCache

    /**
     * Any failure becomes a false result, also a null body that a later step cannot use.
     */
    override fun doInBackground(vararg params: Any?): Boolean {
        // Only thrown exceptions reach the catch: network errors from execute, the IOException for
        // a bad library response, or a null dereference such as missing top-wins parameters. A
        // step that gets an unsuccessful response without throwing leaves its own data empty, and
        // the run still counts as a success.
        try {
            doFetching()
        } catch (e: Exception) {
            // Writes already made to the shared caches and to a lobby filter model reused from the
            // manager are not rolled back here.
            return false
        }

        return true
    }

    /**
     * AsyncTask calls this overload with the value from doInBackground. The cast relies on
     * doInBackground always returning a Boolean.
     */
    override fun onPostExecute(result: Any?) {
        onPostExecute(result as Boolean)
    }

    /**
     * On success the manager stores the models before the callback runs, so onSuccess code that
     * reads GameLibraryModelManager sees the new data. Some of the models passed on can be null,
     * for instance the browse navigation or the lobby filters when their navigation request was
     * unsuccessful.
     */
    fun onPostExecute(result: Boolean) {
        if (result) {
            GameLibraryModelManager.getInstance().setGameLibraries(browseGameNavigationElementModel, gameLibraryModel,
                    gameLibraryTagModel, lobbyGameFilterModel, gameResponseCache, gameNavigationResponseCache)
            
            fetchGameLibraryCallBack.onSuccess(browseGameNavigationElementModel, gameLibraryModel, gameLibraryTagModel, lobbyGameFilterModel)
        } else {
            fetchGameLibraryCallBack.onError()
        }
    }

    @Throws(IOException::class)
    private fun doFetching() {
        // On the lobby-only path, the full-library request is skipped only if the manager already
        // holds a library. Otherwise populateLobby falls back to the full fetch.
        if (onlyPopulateLobby) {
            populateLobby()
        } else {
            doGameLibraryModelFetching()
        }
    }

    @Throws(IOException::class)
    private fun doGameLibraryModelFetching() {
        val call = casinoApi.getGamesByMarketAndDevice(CasinoApiURLConstant.getGamesByMarketAndDeviceURLString())
        val response = call.execute()
        // This is the one request whose failure ends the run. A non-2xx status or an empty body
        // throws, so the lobby is never built without a library. On success the method continues
        // straight into populateLobby, which finds gameLibraryModel set and does not fetch it
        // again.
        if (response.isSuccessful && response.body() != null) {
            gameLibraryModel = response.body()
            populateLobby()
        } else {
            throw IOException()
        }
    }

    /**
     * For an unsuccessful status this returns null instead of throwing, so callers get a null
     * library for that tag. A network failure inside execute still throws.
     */
    @Throws(IOException::class)
    private fun doGameLibraryModelByTagFetching(tag: String): GameLibraryModel? {
        var gameLibraryModel: GameLibraryModel? = null
        val call = casinoApi.getGamesByMarketAndDeviceWithTag(CasinoApiURLConstant.getGamesByMarketAndDeviceWithTagURLString(),
                tag,
                false)
        val response = call.execute()
        if (response.isSuccessful) {
            gameLibraryModel = response.body()
        }

        return gameLibraryModel
    }

    /**
     * Makes one blocking request per key of tagModel.games, one after another, so three tag keys
     * mean three sequential round trips. Each key's entry is replaced by the fetched games,
     * narrowed against the full library by gamesWithArrayOfGameIDs. The method changes and returns
     * the same tagModel it was given.
     */
    @Throws(IOException::class)
    private fun doGameLibraryModelByTagsFetching(tagModel: GameLibraryTagModel): GameLibraryTagModel {
        for (key in tagModel.games.keys) {
            val lib = doGameLibraryModelByTagFetching(key)
            val filteredLib = CasinoApiServiceHelper.gamesWithArrayOfGameIDs(key, lib, gameLibraryModel)
            tagModel.setGameByTag(key, filteredLib)
        }

        return tagModel
    }

    /**
     * Uses the cached browse navigation only on a lobby-only run, and only if it has at least one
     * filter. Otherwise it requests the navigation element with the filter id. An unsuccessful
     * response returns quietly, so browseGameNavigationElementModel and gameLibraryTagModel stay
     * null for the rest of the run.
     */
    @Throws(IOException::class)
    private fun doBrowseGameLibraryModelFetching() {
        var browseGameNavigationElementModel: GameNavigationElementModel? = null
        if (onlyPopulateLobby && gameNavigationResponseCache != null) {
            browseGameNavigationElementModel = gameNavigationResponseCache.gameNavigationElementModel
        }

        if (browseGameNavigationElementModel == null ||
                browseGameNavigationElementModel.filters == null || browseGameNavigationElementModel.filters.size == 0) {

            val id = CasinoApiURLConstant.URL_QUERY_ITEM_KEY_NAVIGATION_ELEMENT_ID_FILTER

            val call = casinoApi.getGameNavigationElementWithId(
                    CasinoApiURLConstant.getGameNavigationElementURLString(), id
            )
            val response = call.execute()
            if (response.isSuccessful) {
                // A successful response with an empty body also stores null in the cache,
                // replacing the earlier value. placeBrowseGameLibrary then does nothing.
                browseGameNavigationElementModel = response.body()
                if (gameNavigationResponseCache != null) {
                    gameNavigationResponseCache.gameNavigationElementModel = browseGameNavigationElementModel
                }
            } else {
                return
            }
        }

        placeBrowseGameLibrary(browseGameNavigationElementModel)
    }

    /**
     * Follows the same cache-or-fetch pattern as the browse step, using the lobby element id and
     * the lobby slot of the navigation cache. On a full run the variable starts as a freshly
     * constructed model rather than the cache, so the request is made unless that new model
     * already has filters. On a lobby-only run, a null cache also forces the request.
     */
    @Throws(IOException::class)
    private fun doLobbyGameLibraryModelFetching() {
        var lobbyGameNavigationElementModel: GameNavigationElementModel? = GameNavigationElementModel()
        if (onlyPopulateLobby) {
            lobbyGameNavigationElementModel = gameNavigationResponseCache?.lobbyGameNavigationElementModel
        }

        if (lobbyGameNavigationElementModel == null ||
                lobbyGameNavigationElementModel.filters == null || lobbyGameNavigationElementModel.filters.size == 0) {
            val id = CasinoApiURLConstant.URL_QUERY_ITEM_VALUE_NAVIGATION_ELEMENT_ID
            val call = casinoApi.getGameNavigationElementWithId(CasinoApiURLConstant.getGameNavigationElementURLString(), id)
            val response = call.execute()
            if (response.isSuccessful) {
                lobbyGameNavigationElementModel = response.body()
                gameNavigationResponseCache?.lobbyGameNavigationElementModel = lobbyGameNavigationElementModel
            } else {
                // Returning here skips placeLobbyGameNavigationElement, so lobbyGameFilterModel
                // stays null. doTournamentsFetching later then has no model to store its row on.
                return
            }
        }

        placeLobbyGameNavigationElement(lobbyGameNavigationElementModel)
    }

    /**
     * Reuses the cached most-popular model only on a lobby-only run and only if it has items.
     * Otherwise it requests enough entries to cover the whole library plus a margin.
     */
    @Throws(IOException::class)
    private fun doMostPopularFetching() {
        var mostPopularGameModels: List<GameModel>? = null
        var mostPopularModel: GameMostPopularModel? = null
        if (onlyPopulateLobby) {
            mostPopularModel = gameNavigationResponseCache?.gameMostPopularModel
        }

        mostPopularGameModels = mostPopularModel?.items
        if (mostPopularGameModels == null) {
            // Example: a library of 250 games gives a count of 100 + 250 = 350. If the library has
            // no games list, the count stays 100.
            var count = 100
            if (gameLibraryModel != null && gameLibraryModel?.games != null) {
                count += gameLibraryModel?.games?.size!!
            }
            val call = casinoApi.mostPopularWithCount(CasinoApiURLConstant.getMostPopularURLString(), count)

            val response = call.execute()
            if (response.isSuccessful) {
                mostPopularModel = response.body()
                gameNavigationResponseCache?.gameMostPopularModel = mostPopularModel

                // Only a successful response is cached and placed; an empty body is cached as
                // null. When the request fails, nothing is recorded and the run continues.
                placeMostPopular(mostPopularModel)
            }
        } else {
            // mostPopularModel is non-null here, because the items list read from it was non-null.
            placeMostPopular(mostPopularModel!!)
        }
    }

    /**
     * Reads the cached tournaments on a lobby-only run and requests the open tournaments
     * otherwise. Only a successful response is cached and placed, so when the request fails no
     * tournament row is set on the lobby model.
     */
    @Throws(IOException::class)
    private fun doTournamentsFetching() {
        var tournamentsModel: TournamentsModel? = null

        if (onlyPopulateLobby) {
            tournamentsModel = gameResponseCache?.tournamentsModel
        }

        if (tournamentsModel == null) {
            val call = casinoApi.getOpenTournaments(CasinoApiURLConstant.getOpenTournamentsURLString())

            val response = call.execute()
            if (response.isSuccessful) {
                tournamentsModel = response.body()
                gameResponseCache?.tournamentsModel = tournamentsModel
                placeTournaments(tournamentsModel)
            }
        } else {
            placeTournaments(tournamentsModel)
        }
    }

    /**
     * The order of steps matters. The browse step fills gameLibraryTagModel, which the lobby step
     * reads for its table and exclusives rows, and may widen gameLibraryModel with tag games. The
     * lobby step creates lobbyGameFilterModel, which doTournamentsFetching writes into.
     * doMostPopularFetching sizes its request from the library as it stands at that point.
     */
    @Throws(IOException::class)
    private fun populateLobby() {
        // doGameLibraryModelFetching sets the field before it calls this method, so this block is
        // skipped on that call and the two methods recurse at most once.
        if (gameLibraryModel == null) {
            gameLibraryModel = GameLibraryModelManager.getInstance().gameLibraryModel
            //Cached data scenario
            if (gameLibraryModel == null)
                return doGameLibraryModelFetching() //Normal flow, which populates the lobby itself
        }

        doBrowseGameLibraryModelFetching()
        doLobbyGameLibraryModelFetching()
        doMostPopularFetching()

        // The tournament step runs only when BuildConfig.ENABLE_TOURNAMENT is true.
        if (BuildConfig.ENABLE_TOURNAMENT)
            doTournamentsFetching()
    }

    /**
     * Does nothing unless the navigation model has filters. It stores the helper's updated
     * navigation model and builds a tag model from the filters. It then fills that tag model
     * either locally from the full library or with one request per tag. In both cases
     * gameLibraryModel is replaced by its union with the tag games, so the lobby step resolves
     * games against the larger library.
     */
    @Throws(IOException::class)
    private fun placeBrowseGameLibrary(browseGameNavigationElementModelTemp: GameNavigationElementModel?) {
        if (browseGameNavigationElementModelTemp != null && browseGameNavigationElementModelTemp.filters != null) {
            browseGameNavigationElementModel = CasinoApiServiceHelper.updatingGameLibraryModel(browseGameNavigationElementModelTemp)
            val tagModel = GameLibraryTagModel()
            val newGameLibraryTagModel = CasinoApiServiceHelper.initGameLibraryTagModel(browseGameNavigationElementModelTemp.filters, tagModel)

            // In this branch, gameLibraryTagModel receives the search result, but the union uses
            // the tag model built from the filters. In the other branch, both use the fetched tag
            // model.
            if (BuildConfig.APPLY_NEW_ENDPOINT_SOLUTION) {
                gameLibraryTagModel = CasinoApiServiceHelper.newEndpointSearchGameLibraryModelByTag(gameLibraryModel, newGameLibraryTagModel)
                gameLibraryModel = CasinoApiServiceHelper.unionGameLibraryModelWithGameLibraryTagModel(gameLibraryModel, newGameLibraryTagModel)
            } else {
                gameLibraryTagModel = doGameLibraryModelByTagsFetching(newGameLibraryTagModel)
                gameLibraryModel = CasinoApiServiceHelper.unionGameLibraryModel(gameLibraryModel, gameLibraryTagModel)
            }

        }
    }

    /**
     * Builds one lobby row per filter of the navigation element, in filter order. It reuses the
     * manager's lobby model after resetModel, so the manager's object is refilled while the task
     * runs, or it creates a new model. For row types that hold a single model, a later filter of
     * the same type overwrites an earlier one; top-wins rows are added to a map keyed by period.
     */
    @Throws(IOException::class)
    private fun placeLobbyGameNavigationElement(lobbyGameNavigationElementModel: GameNavigationElementModel?) {
        if (lobbyGameNavigationElementModel == null || lobbyGameNavigationElementModel.filters == null) {
            return
        }

        lobbyGameFilterModel = GameLibraryModelManager.getInstance().lobbyGameFilterModel
        if (lobbyGameFilterModel == null) {
            lobbyGameFilterModel = LobbyGameFilterModel()
        } else {
            lobbyGameFilterModel?.resetModel()
        }

        for (model in lobbyGameNavigationElementModel.filters) {
            // An id that fromValue does not recognise yields a random-spin row, the same as the
            // RANDOMSPIN and else branches, so unknown filters are shown rather than skipped.
            val filterType = GameLobbyFilterType.fromValue(model.id)
            if (filterType == null) {
                val randomSpinFilterModel = RandomSpinFilterModel()
                randomSpinFilterModel.getRandomSingleGame(gameLibraryModel)
                randomSpinFilterModel.addDefaultValues(model)
                lobbyGameFilterModel?.randomSpinFilterModel = randomSpinFilterModel
                continue
            }
            when (filterType) {
                GameLobbyFilterType.LASTPLAYED -> {
                    // Recently played is customer data, so this row is only built for
                    // authenticated sessions. A null result from a failed request is stored as
                    // null.
                    if (GlobalVariables.isAuthenticated()) {
                        val lastPlayedFilterModel = doGetRecentlyGamesFetching()
                        lastPlayedFilterModel?.addDefaultValues(model)
                        lobbyGameFilterModel?.lastPlayedFilterModel = lastPlayedFilterModel
                    }

                }
                GameLobbyFilterType.UNIBETPICKS -> {
                    val velbelorPicksGameModel = VelbelorPicksFilterModel()
                    // Picks come straight from the filter's own game list, resolved against the
                    // library, without a request.
                    velbelorPicksGameModel.getGamesByGameIds(model.games, gameLibraryModel)
                    velbelorPicksGameModel.addDefaultValues(model)
                    lobbyGameFilterModel?.velbelorPicksFilterModel = velbelorPicksGameModel
                }
                GameLobbyFilterType.NEWEST -> {
                    // doGetNewGamesFetching and doGetJackpotGamesFetching always return a model,
                    // empty when nothing could be loaded, so addDefaultValues runs on every path.
                    val newestGameModel = doGetNewGamesFetching()
                    newestGameModel.addDefaultValues(model)
                    lobbyGameFilterModel?.newestFilterModel = newestGameModel
                }
                GameLobbyFilterType.JACKPOT -> {
                    val jackpotGameModel = doGetJackpotGamesFetching()
                    jackpotGameModel.addDefaultValues(model)
                    lobbyGameFilterModel?.jackpotFilterModel = jackpotGameModel
                }
                GameLobbyFilterType.TABLECARDS -> {
                    val tablesCardsGameModel = TablesCardsFilterModel()
                    // handleFiltersChange takes a list of filters, so the single filter is wrapped
                    // in one. The result also depends on gameLibraryTagModel from the browse step.
                    val filters = ArrayList<GameFilterModel>()
                    filters.add(model)
                    tablesCardsGameModel.gameModes = CasinoApiServiceHelper.handleFiltersChange(filters, gameLibraryModel, gameLibraryTagModel)
                    tablesCardsGameModel.addDefaultValues(model)
                    lobbyGameFilterModel?.tablesCardsFilterModel = tablesCardsGameModel
                }
                GameLobbyFilterType.EXCLUSIVES -> {

                    val exclusivesGameModel = ExclusivesFilterModel()
                    // Each of the filter's tags is loaded into gameLibraryTagModel before
                    // handleFiltersChange runs, so the row can draw on those tags. If the browse
                    // step left gameLibraryTagModel null, the per-tag libraries are still built,
                    // and in the network branch requested, but they are not kept.
                    if (model.tags != null) {
                        for (tagString in model.tags!!) {

                            if (BuildConfig.APPLY_NEW_ENDPOINT_SOLUTION) {
                                val lib = CasinoApiServiceHelper.getGameLibraryModelForTag(tagString, gameLibraryModel)
                                gameLibraryTagModel?.setGameByTag(tagString, lib)
                            } else {
                                val lib = doGameLibraryModelByTagFetching(tagString)
                                val filteredLib = CasinoApiServiceHelper.filterGameLibraryTagModelWithGameLibraryModel(tagString, lib, gameLibraryModel)
                                gameLibraryTagModel?.setGameByTag(tagString, filteredLib)
                            }
                        }
                    }
                    val filters = ArrayList<GameFilterModel>()
                    filters.add(model)
                    exclusivesGameModel.gameModes = CasinoApiServiceHelper.handleFiltersChange(filters, gameLibraryModel, gameLibraryTagModel)
                    exclusivesGameModel.addDefaultValues(model)
                    lobbyGameFilterModel?.exclusivesFilterModel = exclusivesGameModel
                }
                GameLobbyFilterType.OVERALLTOPWINS -> {

                    // Top-wins filters require parameters, because a missing value throws
                    // NullPointerException, which doInBackground turns into onError.
                    val topWinsPeriod = model.parameters!!.period
                    // A filter whose parameters carry no period adds no top-wins entry.
                    if (topWinsPeriod != null) {
                        lobbyGameFilterModel?.topWinsFilterModels = getTopWinsFilterModels(true, topWinsPeriod, model)
                    }
                }
                // The customer's top wins need an authenticated session, unlike the overall ones.
                // The same rule about non-null parameters applies.
                GameLobbyFilterType.MYTOPWINS -> if (GlobalVariables.isAuthenticated()) {

                    val myTopWinsPeriod = model.parameters!!.period
                    if (myTopWinsPeriod != null) {
                        lobbyGameFilterModel?.myTopWinsFilterModels = getTopWinsFilterModels(false, myTopWinsPeriod, model)
                    }
                }
                GameLobbyFilterType.OVERALLFAVOURITES -> {
                    // true selects the public favourites endpoint and cache slot; the customer
                    // variant below needs authentication. Both return a model even when the
                    // request fails.
                    val favouritesGameFilterModel = doGetFavourites(true)
                    favouritesGameFilterModel.addDefaultValues(model)
                    lobbyGameFilterModel?.favouritesFilterModel = favouritesGameFilterModel
                }
                GameLobbyFilterType.MYFAVOURITES -> {
                    if (GlobalVariables.isAuthenticated()) {
                        val myFavouritesGameFilterModel = doGetFavourites(false)
                        myFavouritesGameFilterModel.addDefaultValues(model)
                        lobbyGameFilterModel?.myFavouritesFilterModel = myFavouritesGameFilterModel
                    }
                }
                GameLobbyFilterType.PERSONALISED -> {
                    // The result may be null, or a cached model whose items are null, and it is
                    // stored on the lobby model as it is.
                    val personalisedGameFilterModel = doGetPersonalised()
                    personalisedGameFilterModel?.addDefaultValues(model)
                    lobbyGameFilterModel?.personalisedFilterModel = personalisedGameFilterModel
                }
                GameLobbyFilterType.RANDOMSPIN -> {
                    val randomSpinFilterModel = RandomSpinFilterModel()
                    randomSpinFilterModel.getRandomSingleGame(gameLibraryModel)
                    randomSpinFilterModel.addDefaultValues(model)
                    lobbyGameFilterModel?.randomSpinFilterModel = randomSpinFilterModel
                }
                else -> {
                    val randomSpinFilterModel = RandomSpinFilterModel()
                    randomSpinFilterModel.getRandomSingleGame(gameLibraryModel)
                    randomSpinFilterModel.addDefaultValues(model)
                    lobbyGameFilterModel?.randomSpinFilterModel = randomSpinFilterModel
                }
            }
        }
    }

    // Gather data for different games

    @Throws(IOException::class)
    private fun doGetNewGamesFetching(): NewestFilterModel {

        // The cache holds the raw response, and placement against the current library is redone on
        // every use. A cached model counts only if its games list is non-null. A failed request or
        // an empty body gives a fresh NewestFilterModel.
        var newGameModels: NewestFilterModel? = null

        if (onlyPopulateLobby) {
            newGameModels = gameResponseCache?.newestFilterModel
        }

        if (newGameModels == null || newGameModels.games == null) {
            val call = casinoApi.getNewGamesByMarketAndDevice(CasinoApiURLConstant.getNewGamesByMarketAndDeviceURLString())
            val response = call.execute()

            if (response.isSuccessful) {
                newGameModels = response.body()

                if (newGameModels != null) {
                    gameResponseCache?.newestFilterModel = newGameModels
                    return placeNewestGames(newGameModels)
                }
            }
        } else {
            return placeNewestGames(newGameModels)
        }

        // Reached on an unsuccessful response or an empty body. In both cases the cache keeps
        // whatever it held before.
        return NewestFilterModel()
    }

    /**
     * Has the same shape as the newest-games fetch, except that a cached list counts even when it
     * is empty, because only null triggers the request. A failure gives an empty
     * JackpotFilterModel.
     */
    @Throws(IOException::class)
    private fun doGetJackpotGamesFetching(): JackpotFilterModel {

        var jackpotGameModels: List<JackpotModel>? = null


        if (onlyPopulateLobby) {
            jackpotGameModels = gameResponseCache?.jackpotModels
        }

        if (jackpotGameModels == null) {
            val call = casinoApi.currentJackpots(CasinoApiURLConstant.getJackpotsURLString())
            val response = call.execute()
            if (response.isSuccessful) {
                jackpotGameModels = response.body()
                if (jackpotGameModels != null) {
                    gameResponseCache?.jackpotModels = jackpotGameModels
                    return placeJackpotGames(jackpotGameModels)
                }
            }
        } else {
            return placeJackpotGames(jackpotGameModels)
        }
        return JackpotFilterModel()
    }

    /**
     * Reuses a cached model only if its items are present, resolving them against the library
     * again before returning it. Otherwise it requests NumberOfRows personalised games and caches
     * the body even when it is null. If the request fails, the method returns what it held before:
     * null, or on a lobby-only run a cached model with null items.
     */
    @Throws(IOException::class)
    private fun doGetPersonalised(): PersonalisedFilterModel? {
        var personalisedFilterModel: PersonalisedFilterModel? = null

        if (onlyPopulateLobby) {
            personalisedFilterModel = gameResponseCache?.personalisedFilterModel
        }

        if (personalisedFilterModel != null && personalisedFilterModel.items != null) {
            personalisedFilterModel.getGamesByGames(personalisedFilterModel.items, gameLibraryModel)
            return personalisedFilterModel
        } else {
            val call = casinoApi.getPersonalisedGames(CasinoApiURLConstant.publicPersonalisedURLString(),
                    CasinoApiURLConstant.NumberOfRows)
            val response = call.execute()

            if (response.isSuccessful) {
                personalisedFilterModel = response.body()
                gameResponseCache?.personalisedFilterModel = personalisedFilterModel
                if (personalisedFilterModel != null) {
                    personalisedFilterModel.getGamesByGames(personalisedFilterModel.items, gameLibraryModel)
                    return personalisedFilterModel
                }
            }
        }
        return personalisedFilterModel
    }

    /**
     * The call object is built before the cache is checked, but it is executed only when no cached
     * list exists, so a cache hit makes no request. isPublic chooses both the endpoint and the
     * cache slot. A failed request leaves the returned model as constructed, with no games placed.
     */
    @Throws(IOException::class)
    private fun doGetFavourites(isPublic: Boolean): FavouritesFilterModel {
        val favouritesFilterModel = FavouritesFilterModel()

        val call: Call<List<GameModel>>
        var favouritesModels: List<GameModel>? = null
        if (isPublic) {
            call = casinoApi.publicTopFavouritesStats(CasinoApiURLConstant.publicTopFavouritesStatsURLString())
            if (onlyPopulateLobby) {
                favouritesModels = gameResponseCache?.favouritesModels
            }
        } else {
            call = casinoApi.customerTopFavouriteStats(CasinoApiURLConstant.secureTopCustomerFavouritesStatsURLString())
            if (onlyPopulateLobby) {
                favouritesModels = gameResponseCache?.myFavouritesModels
            }
        }
        if (favouritesModels == null) {
            val response = call.execute()
            if (response.isSuccessful) {
                favouritesModels = response.body()
                if (isPublic) {
                    gameResponseCache?.favouritesModels = favouritesModels
                } else {
                    gameResponseCache?.myFavouritesModels = favouritesModels
                }
                placeFavourites(favouritesModels, favouritesFilterModel)
            }
        } else {
            placeFavourites(favouritesModels, favouritesFilterModel)
        }



        return favouritesFilterModel
    }

    /**
     * Requests NumberOfRows with MAXCountOfItemsForLastPlayed, and counts a cached model only if
     * its items are non-null. A successful response is cached even with an empty body. When the
     * request fails, the method returns what it held before: null, or a cached model with null
     * items.
     */
    @Throws(IOException::class)
    private fun doGetRecentlyGamesFetching(): LastPlayedFilterModel? {
        var lastPlayedFilterModel: LastPlayedFilterModel? = null

        if (onlyPopulateLobby) {
            lastPlayedFilterModel = gameResponseCache?.lastPlayedFilterModel
        }

        if (lastPlayedFilterModel == null || lastPlayedFilterModel.items == null) {
            val call = casinoApi.recentlyPlayed(CasinoApiURLConstant.getRecentlyPlayedURLString(),
                    CasinoApiURLConstant.NumberOfRows,
                    CasinoApiURLConstant.MAXCountOfItemsForLastPlayed)
            val response = call.execute()
            if (response.isSuccessful) {
                lastPlayedFilterModel = response.body()
                gameResponseCache?.lastPlayedFilterModel = lastPlayedFilterModel
                placeLastPlayedGames(lastPlayedFilterModel)
            }
        } else {
            placeLastPlayedGames(lastPlayedFilterModel)
        }
        return lastPlayedFilterModel
    }

    /**
     * isPublicTopWins chooses between the overall and the customer's endpoints and their cache
     * slots. The period is sent with the request, while each cache slot holds a single model. As
     * with favourites, the call is built first and executed only when the cached model is missing
     * or has null items.
     */
    @Throws(IOException::class)
    private fun doGetTopWins(isPublicTopWins: Boolean,
                             topWinsPeriod: TopWinsPeriod): TopWinsFilterModel? {
        var topWinsFilterModel: TopWinsFilterModel? = null
        //Handling private and public top wins.
        val call: Call<TopWinsFilterModel>
        if (isPublicTopWins) {
            call = casinoApi.topWins(CasinoApiURLConstant.getTopWinsURLString(), topWinsPeriod)
            if (onlyPopulateLobby) {
                topWinsFilterModel = gameResponseCache?.topWinsFilterModel
            }

        } else {
            call = casinoApi.myHighestWins(CasinoApiURLConstant.getMyTopWinsURLString(), topWinsPeriod)
            if (onlyPopulateLobby) {
                topWinsFilterModel = gameResponseCache?.myTopWinsFilterModel
            }
        }
        if (topWinsFilterModel == null || topWinsFilterModel.items == null) {
            val response = call.execute()
            if (response.isSuccessful) {
                topWinsFilterModel = response.body()
                if (isPublicTopWins) {
                    gameResponseCache?.topWinsFilterModel = topWinsFilterModel
                } else {
                    gameResponseCache?.myTopWinsFilterModel = topWinsFilterModel
                }
                placeTopWins(topWinsFilterModel)
            }
        } else {
            placeTopWins(topWinsFilterModel)
        }
        return topWinsFilterModel
    }

    // Placing Data
    private fun placeMostPopular(mostPopularModel: GameMostPopularModel?) {
        // Sorting needs originalGames on the library. Without them, the model keeps the order it
        // arrived in.
        if (mostPopularModel != null && gameLibraryModel?.originalGames != null)
            mostPopularModel.sortGamesByPopularity(gameLibraryModel)
    }

    /**
     * Resolves the model's items against the library on the model itself; a null model is skipped.
     */
    private fun placeLastPlayedGames(lastPlayedFilterModel: LastPlayedFilterModel?) {
        lastPlayedFilterModel?.getGamesByGames(lastPlayedFilterModel.items, gameLibraryModel)
    }

    /**
     * Keeps only the wins whose game resolves in the library, and swaps each kept win's game for
     * the resolved one. Example: 5 wins, 2 of whose games are missing from the library, leave
     * items holding 3 wins in their original order.
     */
    private fun placeTopWins(topWinsFilterModel: TopWinsFilterModel?) {
        if (topWinsFilterModel != null && topWinsFilterModel.items != null) {

            val allWinsWithFullCriteria = ArrayList<WinModel>()
            for (winModel: WinModel in topWinsFilterModel.items!!) {
                val lib = topWinsFilterModel.getSingleGameByGameModel(winModel.game, gameLibraryModel)
                if (lib != null) {
                    winModel.game = lib
                    allWinsWithFullCriteria.add(winModel)
                }
            }
            topWinsFilterModel.items = allWinsWithFullCriteria
        }
    }

    /**
     * Called once per top-wins filter, so two overall filters with different periods end up as two
     * entries in the same map.
     */
    @Throws(IOException::class)
    private fun getTopWinsFilterModels(isPublicTopWins: Boolean, topWinsPeriod: TopWinsPeriod, filterModel: GameFilterModel?): Map<TopWinsPeriod, TopWinsFilterModel>? {

        // Starts from the matching map already on lobbyGameFilterModel (overall or the customer's),
        // if there is one, so each period adds or replaces its own entry. A LinkedHashMap keeps
        // periods in the order they are added.
        var topWinsFilterModels: MutableMap<TopWinsPeriod, TopWinsFilterModel>? =
                if (isPublicTopWins) lobbyGameFilterModel?.topWinsFilterModels else lobbyGameFilterModel?.myTopWinsFilterModels
        if (topWinsFilterModels == null) {
            topWinsFilterModels = LinkedHashMap()
        }

        // A failed fetch leaves the map unchanged, so an entry for an earlier period is kept and
        // the map is still returned and stored.
        val topWinsFilterModel = doGetTopWins(isPublicTopWins, topWinsPeriod)
        topWinsFilterModel?.addDefaultValues(filterModel)
        if (topWinsFilterModel != null) {
            topWinsFilterModels.put(topWinsPeriod, topWinsFilterModel)
        }

        return topWinsFilterModels
    }

    /**
     * Flattens the jackpots into one list of library games, skipping jackpots with no games and
     * games missing from the library. Each kept game is stamped with its jackpot's amount and id.
     * Example: jackpot A with games g1 and g2 and jackpot B with none, where g2 is not in the
     * library, give a list holding only g1 with A's amount and id.
     */
    private fun placeJackpotGames(jackpotGameModels: List<JackpotModel>): JackpotFilterModel {
        val jackpotGames = ArrayList<GameModel>()
        val jackpotFilterModel = JackpotFilterModel()

        //list of jackpots which has games
        val availableJackPots = ArrayList<JackpotModel>()
        //filter list is empty jackpotModels
        for (jackpotModel in jackpotGameModels) {
            if (jackpotModel.games.isNotEmpty()) {
                availableJackPots.add(jackpotModel)
            }
        }
        //adding games to jackpot games list
        for (jackpotModel in availableJackPots) {
            for (gameModel in jackpotModel.games) {
                gameModel.let {
                    val lib = jackpotModel.getSingleGameByGameModel(it, gameLibraryModel)
                    if (lib != null) {
                        lib.jackpotAmount = jackpotModel.jackpotAmount
                        lib.jackpotId = jackpotModel.jackpotId
                        jackpotGames.add(lib)
                    }
                }
            }
        }
        jackpotFilterModel.gameModels = jackpotGames
        return jackpotFilterModel
    }

    /**
     * A null list leaves the filter model without games.
     */
    private fun placeFavourites(favouritesModels: List<GameModel>?, favouritesFilterModel: FavouritesFilterModel) {
        favouritesModels?.let { favouritesFilterModel.getGamesByFavouriteGames(it, gameLibraryModel) }
    }

    /**
     * Fills a new model instead of replacing the games list of the response passed in, so a cached
     * response can be placed again later. Example: games a (already EXCLUSIVES), b (no ribbon) and
     * c (not in the library) give a list of a with EXCLUSIVES and b with NEW.
     */
    private fun placeNewestGames(newestGameModels: NewestFilterModel): NewestFilterModel {

        val newGames = ArrayList<GameModel>()
        val newestFilterModel = NewestFilterModel()
        for (gameModel in newestGameModels.games) {
            val lib = newestFilterModel.getSingleGameByGameModel(gameModel, gameLibraryModel)
            if (lib != null) {
                lib.ribbon = if (lib.ribbon != GameRibbonType.EXCLUSIVES)
                    GameRibbonType.NEW
                else
                    GameRibbonType.EXCLUSIVES
                newGames.add(lib)
            }
        }

        // games and gameModels are set to the same list.
        newestFilterModel.games = newGames
        newestFilterModel.gameModels = newGames

        return newestFilterModel
    }

    /**
     * Attaches library games to each tournament whose goal criteria list games. It then builds a
     * tournament row of type TOURNAMENTS, even for a null or empty model, and sets it on the lobby
     * model only if the lobby step created one.
     */
    private fun placeTournaments(tournamentsModel: TournamentsModel?) {
        if (tournamentsModel?.tournaments != null && tournamentsModel.tournaments.size > 0) {
            for (tournament in tournamentsModel.tournaments) {
                val goalCriteria = tournament.goalCriteria
                if (goalCriteria?.games != null && goalCriteria.games.size > 0) {
                    goalCriteria.gameModels = CasinoApiServiceHelper.getGamesByGameIds(goalCriteria.games, gameLibraryModel)
                }
            }
        }

        val tournamentsGameFilterModel = TournamentFilterModel()
        tournamentsGameFilterModel.tournamentsModel = tournamentsModel
        tournamentsGameFilterModel.setFilterType(GameLobbyFilterType.TOURNAMENTS)

        lobbyGameFilterModel?.tournamentFilterModel = tournamentsGameFilterModel
    }

}
