/*
 * Builds absolute endpoint URL strings for the casino's game library, feeder, customer favourites
 * and tournament services. Each builder joins a base URL from VelbelorAppConfigureManager, a
 * service root path, an endpoint path and, for some endpoints, a fixed query string. The object
 * holds no mutable state. Most builders use getApiBaseURL, while the recommended and tournament
 * builders use getBaseURL. The public query keys and values let callers add their own per-request
 * parameters to the returned strings.
 */
package com.velbelor.unibetkit.api.casino

import com.velbelor.unibetkit.app.VelbelorAppConfigureManager

/**
 * Each builder reads the base URL from VelbelorAppConfigureManager on every call, so a changed
 * configuration applies to the next URL built. Paths start with "/", so the base URL must not end
 * with one.
 */
object CasinoApiURLConstant {

    /**
     * Public header name. No builder in this object reads it.
     */
    const val URLHeaderKeyLocation = "Location"

    // URL
    private const val PATH_COMPONENT_CUSTOMER_FAVOURITES_REST_API = "/customer-favourites"
    /**
     * Favourites segments nest after PATH_COMPONENT_CUSTOMER_FAVOURITES_REST_API, first choosing
     * /secure or /public and then the endpoint, e.g.
     * /customer-favourites/public/favouritestats/top.
     */
    private const val PATH_COMPONENT_CUSTOMER_FAVOURITES_SECURE = "/secure"
    private const val PATH_COMPONENT_CUSTOMER_FAVOURITES_PUBLIC = "/public"
    private const val PATH_COMPONENT_CUSTOMER_FAVOURITES_FAVOURITE = "/favourite"
    private const val PATH_COMPONENT_CUSTOMER_FAVOURITES_FAVOURITES_STATS_TOP = "/favouritestats/top"
    private const val PATH_COMPONENT_CUSTOMER_FAVOURITES_CUSTOMER = "/customer"
    private const val PATH_COMPONENT_GAME_LIBRARY_REST_API = "/game-library-rest-api"
    private const val PATH_COMPONENT_GET_GAME_NAVIGATION_ELEMENT_JSON = "/getGameNavigationElement.json"
    private const val PATH_COMPONENT_GET_GAMES_BY_MARKET_AND_JSON = "/getGamesByMarketAndDevice.json"
    private const val PATH_COMPONENT_GET_NEW_GAMES_BY_MARKET_AND_DEVICE_JSON = "/getNewGamesByMarketAndDevice.json"
    private const val PATH_COMPONENT_FEEDER_REST_API = "/feeder-rest-api"
    private const val PATH_COMPONENT_GAME = "/game"
    /**
     * This path already begins with /game. Builders therefore append it straight after the feeder
     * root without PATH_COMPONENT_GAME, which would otherwise give /game/game.
     */
    private const val PATH_COMPONENT_PERSONALISED_JSON = "/game/personalised.json"
    private const val PATH_COMPONENT_RECOMMENDED_JSON = "/recommended.json"
    private const val PATH_COMPONENT_MOST_POPULAR_JSON = "/mostPopular2.json"
    private const val PATH_COMPONENT_JACKPOT = "/jackpot"
    private const val PATH_COMPONENT_CURRENT_JACKPOTS_JSON = "/currentJackpots.json"
    private const val PATH_COMPONENT_GAME_TOURNAMENT_REST_API = "/tournamenttool-rest-api"
    private const val PATH_COMPONENT_USER = "/user"
    private const val PATH_COMPONENT_TRANSACTION = "/transaction"
    private const val PATH_COMPONENT_TOP_WINS_JSON = "/topWins.json"
    private const val PATH_COMPONENT_MY_TOP_WINS_JSON = "/topWins2.json"
    private const val PATH_COMPONENT_RECENTLY_PLAYED_JSON = "/recentlyPlayed2.json"
    /**
     * The tournament endpoint constants carry their own /v2 version prefix, so the builders add no
     * separate version segment.
     */
    private const val PATH_COMPONENT_GET_OPEN_TOURNAMENTS_JSON = "/v2/openTournaments.json"
    private const val PATH_COMPONENT_GET_FINISHED_TOURNAMENTS_JSON = "/v2/finishedTournaments.json"
    private const val PATH_COMPONENT_GET_OPT_IN_STATUS_JSON = "/v2/optInStatus.json"
    private const val PATH_COMPONENT_GET_OPT_IN_STATUSES_JSON = "/v2/optInStatuses.json"
    private const val PATH_COMPONENT_GET_MY_SCORE_JSON = "/v2/myScore.json"
    private const val PATH_COMPONENT_GET_LEADER_BOARD_JSON = "/v2/leaderboard.json"
    private const val PATH_COMPONENT_OPT_IN_CUSTOMER_JSON = "/v2/optInCustomer.json"

    // URL query items keys
    const val URL_QUERY_ITEM_KEY_JURISDICTION = "jurisdiction"
    const val URL_QUERY_ITEM_KEY_DEVICE_GROUP = "deviceGroup"
    const val URL_QUERY_ITEM_KEY_BRAND = "brand"
    const val URL_QUERY_ITEM_KEY_LOCALE = "locale"
    const val URL_QUERY_ITEM_KEY_CURRENCY = "currency"
    const val URL_QUERY_ITEM_KEY_JSON_ARRAY = "jsonAsArray"
    const val URL_QUERY_ITEM_KEY_NUM_OF_ROWS = "nrOfRows"
    const val URL_QUERY_ITEM_KEY_PERIOD = "period"
    const val URL_QUERY_ITEM_KEY_NAVIGATION_ELEMENT_ID = "gameNavigationElementId"
    const val URL_QUERY_ITEM_KEY_TAGS = "tags"
    const val URL_QUERY_ITEM_KEY_MAX_ROWS = "maxRows"
    const val URL_QUERY_ITEM_KEY_GAME_ID = "gameId"
    const val URL_QUERY_ITEM_KEY_TOURNAMENT_ID = "tournamentId"

    // URL query items
    private const val jsonAsArrayURLQueryItem = "$URL_QUERY_ITEM_KEY_JSON_ARRAY=true"
    /**
     * The comma between the two categories is written literally and is not percent-encoded.
     */
    private const val gameCategoriesURLQueryItem = "categories=casino,softgames"
    private const val clientIdURLQueryItem = "clientId=casinoapp"
    private const val gameTypeURLQueryItem = "type=GAME"
    private const val useGlobalURLQueryItem = "useGlobal=true"
    private const val uniqueGamesURLQueryItem = "uniqueCriteria=unique_games"

    // URL query items navigation
    const val URL_QUERY_ITEM_KEY_NAVIGATION_ELEMENT_ID_FILTER = "game.navigation.casinoapp.casino.filtering"

    // URL query items navigation values
    const val URL_QUERY_ITEM_VALUE_NAVIGATION_ELEMENT_ID = "game.navigation.casinoapp.casino"

    //URL query item values
    const val URL_QUERY_ITEM_VALUE_BRAND = "velbelor"

    // Game library tags
    const val GameLibraryTagModelFactoryTagNameLive: String = "live"
    const val GameLibraryTagModelFactoryTagNameRoulette: String = "roulette"
    const val GameLibraryTagModelFactoryTagNameBlackjacks: String = "blackjack"
    const val GameLibraryTagModelFactoryTagNameSlots: String = "slots"
    const val GameLibraryTagModelFactoryTagNameTablesAndCards: String = "tableandcards"
    const val GameLibraryTagFlashGames: String = "flashgames"

    // Game library Category Filter specific tag id
    const val GameLibraryTagModelFactoryGameCategoryFilterId: String = "7-585234"


    // Game library Provider Filter specific tag id
    const val GameLibraryTagModelFactoryGameProviderFilterId: String = "7-585235"

    // Limits
    const val MAXCountOfItemsForTournamentLeaderBoard: Int = 50
    const val MAXCountOfItemsForLastPlayed: Int = 20
    const val NumberOfRows: Int = 20

    /**
     * Produces <base>/game-library-rest-api/getGameNavigationElement.json?clientId=casinoapp. The
     * query already starts with "?", so extra parameters must follow with "&".
     */
    fun getGameNavigationElementURLString(): String {
        return VelbelorAppConfigureManager.getInstance().getApiBaseURL() +
            PATH_COMPONENT_GAME_LIBRARY_REST_API +
            PATH_COMPONENT_GET_GAME_NAVIGATION_ELEMENT_JSON +
            "?$clientIdURLQueryItem"
    }

    /**
     * Uses the same path as getGamesByMarketAndDeviceURLString but only the categories item, with
     * no clientId.
     */
    fun getGamesByMarketAndDeviceWithTagURLString(): String {
        return VelbelorAppConfigureManager.getInstance().getApiBaseURL() +
            PATH_COMPONENT_GAME_LIBRARY_REST_API +
            PATH_COMPONENT_GET_GAMES_BY_MARKET_AND_JSON +
            "?$gameCategoriesURLQueryItem"
    }

    /**
     * Adds three items in order, giving
     * ?categories=casino,softgames&clientId=casinoapp&jsonAsArray=true.
     */
    fun getNewGamesByMarketAndDeviceURLString(): String {
        return VelbelorAppConfigureManager.getInstance().getApiBaseURL() +
            PATH_COMPONENT_GAME_LIBRARY_REST_API +
            PATH_COMPONENT_GET_NEW_GAMES_BY_MARKET_AND_DEVICE_JSON +
            "?$gameCategoriesURLQueryItem&$clientIdURLQueryItem&$jsonAsArrayURLQueryItem"
    }

    @JvmStatic
    fun getGamesByMarketAndDeviceURLString(): String {
        return VelbelorAppConfigureManager.getInstance().getApiBaseURL() +
            PATH_COMPONENT_GAME_LIBRARY_REST_API +
            PATH_COMPONENT_GET_GAMES_BY_MARKET_AND_JSON +
            "?$gameCategoriesURLQueryItem&$clientIdURLQueryItem"
    }

    /**
     * The path comes out as <base>/feeder-rest-api/game/personalised.json?useGlobal=true.
     */
    fun publicPersonalisedURLString(): String {
        return VelbelorAppConfigureManager.getInstance().getApiBaseURL() +
            PATH_COMPONENT_FEEDER_REST_API +
            PATH_COMPONENT_PERSONALISED_JSON +
            "?$useGlobalURLQueryItem"
    }

    /**
     * Public variant of the favourites stats. It carries useGlobal=true, which the secure variant
     * below lacks.
     */
    fun publicTopFavouritesStatsURLString(): String {
        return VelbelorAppConfigureManager.getInstance().getApiBaseURL() +
            PATH_COMPONENT_CUSTOMER_FAVOURITES_REST_API +
            PATH_COMPONENT_CUSTOMER_FAVOURITES_PUBLIC +
            PATH_COMPONENT_CUSTOMER_FAVOURITES_FAVOURITES_STATS_TOP +
            "?$gameCategoriesURLQueryItem&$gameTypeURLQueryItem&$useGlobalURLQueryItem"
    }

    /**
     * Differs from the public builder by the /secure segment and a trailing /customer segment. The
     * query keeps categories and type but drops useGlobal.
     */
    @JvmStatic
    fun secureTopCustomerFavouritesStatsURLString(): String {
        return VelbelorAppConfigureManager.getInstance().getApiBaseURL() +
            PATH_COMPONENT_CUSTOMER_FAVOURITES_REST_API +
            PATH_COMPONENT_CUSTOMER_FAVOURITES_SECURE +
            PATH_COMPONENT_CUSTOMER_FAVOURITES_FAVOURITES_STATS_TOP +
            PATH_COMPONENT_CUSTOMER_FAVOURITES_CUSTOMER +
            "?$gameCategoriesURLQueryItem&$gameTypeURLQueryItem"
    }

    /**
     * Both this method and deleteSecureFavouritePathComponents return exactly the same string from
     * secureFavouritePathComponents. Nothing in the URL tells adding apart from deleting.
     */
    @JvmStatic
    fun addSecureFavouritePathComponents(): String {
        return secureFavouritePathComponents()
    }

    @JvmStatic
    fun deleteSecureFavouritePathComponents(): String {
        return secureFavouritePathComponents()
    }

    /**
     * Has no query string. A caller adding parameters must start them with "?", not "&".
     */
    private fun secureFavouritePathComponents(): String {
        return VelbelorAppConfigureManager.getInstance().getApiBaseURL() +
            PATH_COMPONENT_CUSTOMER_FAVOURITES_REST_API +
            PATH_COMPONENT_CUSTOMER_FAVOURITES_SECURE +
            PATH_COMPONENT_CUSTOMER_FAVOURITES_FAVOURITE
    }

    /**
     * Unlike the recommended builder, this adds no query string. The result ends at
     * mostPopular2.json.
     */
    @JvmStatic
    fun getMostPopularURLString(): String {
        return VelbelorAppConfigureManager.getInstance().getApiBaseURL() +
            PATH_COMPONENT_FEEDER_REST_API +
            PATH_COMPONENT_GAME +
            PATH_COMPONENT_MOST_POPULAR_JSON
    }

    /**
     * Reads getBaseURL instead of getApiBaseURL, so this feeder URL can point at a different host
     * from the other feeder builders. It carries both the categories and useGlobal items.
     */
    @JvmStatic
    fun getRecommendedURLString(): String {
        return VelbelorAppConfigureManager.getInstance().getBaseURL() +
            PATH_COMPONENT_FEEDER_REST_API +
            PATH_COMPONENT_GAME +
            PATH_COMPONENT_RECOMMENDED_JSON +
            "?$gameCategoriesURLQueryItem&$useGlobalURLQueryItem"
    }

    /**
     * The result is <base>/feeder-rest-api/jackpot/currentJackpots.json?useGlobal=true.
     */
    @JvmStatic
    fun getJackpotsURLString(): String {
        return VelbelorAppConfigureManager.getInstance().getApiBaseURL() +
            PATH_COMPONENT_FEEDER_REST_API +
            PATH_COMPONENT_JACKPOT +
            PATH_COMPONENT_CURRENT_JACKPOTS_JSON +
            "?$useGlobalURLQueryItem"
    }

    /**
     * Each tournament builder follows the same shape: getBaseURL, then /tournamenttool-rest-api,
     * then a /v2 endpoint, with no query string. For example, this one yields
     * <base>/tournamenttool-rest-api/v2/openTournaments.json, and callers append any tournamentId
     * or gameId parameters starting with "?".
     */
    @JvmStatic
    fun getOpenTournamentsURLString(): String {
        return VelbelorAppConfigureManager.getInstance().getBaseURL() +
            PATH_COMPONENT_GAME_TOURNAMENT_REST_API +
            PATH_COMPONENT_GET_OPEN_TOURNAMENTS_JSON
    }

    /**
     * Opt-in endpoint, built like the other tournament URLs, with nothing identifying the
     * tournament or customer in the string.
     */
    @JvmStatic
    fun optInCustomerURLString(): String {
        return VelbelorAppConfigureManager.getInstance().getBaseURL() +
            PATH_COMPONENT_GAME_TOURNAMENT_REST_API +
            PATH_COMPONENT_OPT_IN_CUSTOMER_JSON
    }

    /**
     * The plural optInStatuses endpoint. Its singular counterpart comes from the next builder.
     */
    @JvmStatic
    fun getOpenOptInStatusesURLString(): String {
        return VelbelorAppConfigureManager.getInstance().getBaseURL() +
            PATH_COMPONENT_GAME_TOURNAMENT_REST_API +
            PATH_COMPONENT_GET_OPT_IN_STATUSES_JSON
    }

    @JvmStatic
    fun getOpenOptInStatusURLString(): String {
        return VelbelorAppConfigureManager.getInstance().getBaseURL() +
            PATH_COMPONENT_GAME_TOURNAMENT_REST_API +
            PATH_COMPONENT_GET_OPT_IN_STATUS_JSON
    }

    /**
     * Same base and root as the open tournaments builder, differing only in the final /v2 file
     * name.
     */
    @JvmStatic
    fun getFinishedTournamentsURLString(): String {
        return VelbelorAppConfigureManager.getInstance().getBaseURL() +
            PATH_COMPONENT_GAME_TOURNAMENT_REST_API +
            PATH_COMPONENT_GET_FINISHED_TOURNAMENTS_JSON
    }

    /**
     * No row limit is attached here, although MAXCountOfItemsForTournamentLeaderBoard exists for
     * callers.
     */
    @JvmStatic
    fun getLeaderBoardURLString(): String {
        return VelbelorAppConfigureManager.getInstance().getBaseURL() +
            PATH_COMPONENT_GAME_TOURNAMENT_REST_API +
            PATH_COMPONENT_GET_LEADER_BOARD_JSON
    }

    /**
     * Builds <base>/tournamenttool-rest-api/v2/myScore.json with no query string.
     */
    @JvmStatic
    fun getMyScoreURLString(): String {
        return VelbelorAppConfigureManager.getInstance().getBaseURL() +
            PATH_COMPONENT_GAME_TOURNAMENT_REST_API +
            PATH_COMPONENT_GET_MY_SCORE_JSON
    }

    /**
     * Global top wins. uniqueCriteria=unique_games comes after useGlobal=true, giving
     * ?useGlobal=true&uniqueCriteria=unique_games.
     */
    @JvmStatic
    fun getTopWinsURLString(): String {
        return VelbelorAppConfigureManager.getInstance().getApiBaseURL() +
            PATH_COMPONENT_FEEDER_REST_API +
            PATH_COMPONENT_TRANSACTION +
            PATH_COMPONENT_TOP_WINS_JSON +
            "?$useGlobalURLQueryItem&$uniqueGamesURLQueryItem"
    }

    /**
     * The user's own wins sit under /user/transaction and point to topWins2.json rather than
     * topWins.json. No query string is added.
     */
    @JvmStatic
    fun getMyTopWinsURLString(): String {
        return VelbelorAppConfigureManager.getInstance().getApiBaseURL() +
            PATH_COMPONENT_FEEDER_REST_API +
            PATH_COMPONENT_USER +
            PATH_COMPONENT_TRANSACTION +
            PATH_COMPONENT_MY_TOP_WINS_JSON
    }

    /**
     * Nests /user before /game, giving <base>/feeder-rest-api/user/game/recentlyPlayed2.json. No
     * row limit is added, so MAXCountOfItemsForLastPlayed is left to callers.
     */
    @JvmStatic
    fun getRecentlyPlayedURLString(): String {
        return VelbelorAppConfigureManager.getInstance().getApiBaseURL() +
            PATH_COMPONENT_FEEDER_REST_API +
            PATH_COMPONENT_USER +
            PATH_COMPONENT_GAME +
            PATH_COMPONENT_RECENTLY_PLAYED_JSON
    }
}
