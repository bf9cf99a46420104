/*
 * Runs the casino lobby screen. onCreate wires the views and then, in order, the banners, the side
 * menu, the regulation bars and the post-login flow, before drawing the lobby from the cached
 * library. The data path is that populateLobby asks CasinoAPIFactory to reload, and showLobby then
 * reads GameLibraryModelManager and hands sections, tournaments and allowed licenses to
 * LobbyRecyclerViewAdapter. Session state is shared through GlobalVariables (authentication,
 * jurisdiction) and the AuthManager singleton (profile, consents, messages). The post-login steps
 * run in CasinoAuthViewModel: this activity feeds it events from login, SMS, registration and
 * deposit-limit results, and it opens the dialogs that the view model's LiveData emits.
 */
package com.velbelor.casino.views.lobby.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lorveren.kindredkit.util.extensions.addDialogFragment
import com.lorveren.kindredkit.util.extensions.setVisibleOrGone
import com.lorveren.kindredkit.util.extensions.showDialogFragment
import com.lorveren.kindredkit.widget.regulationbar.DKRegBarListener
import com.lorveren.kindredkit.widget.regulationbar.RegulationBarHelper
import com.lorveren.kindredkit.widget.regulationbar.SERegBarListener
import com.lorveren.kindredkit.widget.toolbar.KindredToolbar
import com.velbelor.casino.CasinoCloudConfig
import com.velbelor.casino.R
import com.velbelor.casino.views.CasinoBaseActivity
import com.velbelor.casino.views.game.activities.GameLauncherActivity
import com.velbelor.casino.views.lobby.activities.extensions.regulationFooter
import com.velbelor.casino.views.lobby.adapters.GameRecycleViewAdapter
import com.velbelor.casino.views.lobby.adapters.LobbyRecyclerViewAdapter
import com.velbelor.casino.views.lobby.fragments.GameDetailDialogFragment
import com.velbelor.casino.views.lobby.fragments.MenuFragment
import com.velbelor.casino.views.lobby.fragments.SearchGamesFragment
import com.velbelor.casino.views.lobby.fragments.submenu.AccountFragment
import com.velbelor.casino.views.lobby.interfaces.GameItemClickListener
import com.velbelor.casino.views.lobby.viewmodel.AuthState
import com.velbelor.casino.views.lobby.viewmodel.CasinoAuthViewModel
import com.velbelor.casino.views.lobby.viewmodel.CasinoAuthViewModelFactory
import com.velbelor.casino.widgets.browse.BrowseFilterDialogFragment
import com.velbelor.casino.widgets.browse.interfaces.BrowseFilterDialogInterface
import com.velbelor.casino.widgets.consent.AccessRestrictedView
import com.velbelor.casino.widgets.tournament.TNDetailHeaderListener
import com.velbelor.casino.widgets.tournament.TournamentTCDialogFragment
import com.velbelor.unibetkit.api.ApiVelbelorFactory
import com.velbelor.unibetkit.api.BodyCallback
import com.velbelor.unibetkit.api.BodyWithErrorCodeCallback
import com.velbelor.unibetkit.api.casino.CasinoAPIFactory
import com.velbelor.unibetkit.api.casino.interfaces.FetchGameLibraryCallBack
import com.velbelor.unibetkit.api.casino.models.browse.GameLibraryTagModel
import com.velbelor.unibetkit.api.casino.models.data.GameModel
import com.velbelor.unibetkit.api.casino.models.data.LicenseStatusTypeEnum
import com.velbelor.unibetkit.api.casino.models.data.LicenseTypeEnum
import com.velbelor.unibetkit.api.casino.models.lobby.LobbyGameFilterModel
import com.velbelor.unibetkit.api.casino.models.response.GameLibraryModel
import com.velbelor.unibetkit.api.casino.models.response.GameNavigationElementModel
import com.velbelor.unibetkit.api.models.response.ConsentResponse
import com.velbelor.unibetkit.api.models.response.UserMessagesResponse
import com.velbelor.unibetkit.cachemanager.authentication.AuthManager
import com.velbelor.unibetkit.cachemanager.casino.GameLibraryModelManager
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLink
import com.velbelor.unibetkit.util.tournament.TournamentHelper
import com.velbelor.unibetkit.view.authentication.AuthLoginDialogFragment
import com.velbelor.unibetkit.view.dialogfragment.EighteenPlusDialogFragment
import com.velbelor.unibetkit.view.dialogfragment.deposit.view.DepositLimitReminderActivity
import com.velbelor.unibetkit.view.dialogfragment.reviewNeeded.ReviewNeededDialogFragment
import com.velbelor.unibetkit.widget.extentions.updateToolbarUserBalance
import com.velbelor.unibetkit.widget.layoutmanager.AutoFitGridLayoutManager
import com.velbelor.unibetkit.widget.notificationbanner.BERegNotificationBanner
import com.velbelor.unibetkit.widget.notificationbanner.BonusNotificationBanner
import com.velbelor.unibetkit.widget.notificationbanner.NotificationBannerCallback
import java.net.HttpURLConnection

/**
 * The casino lobby: the sections of the loaded lobby, browse and search, the side menu, the
 * toolbar with login or balance, the regulation bars and banners, and the steps after login.
 */
class LobbyActivity : CasinoBaseActivity(), GameItemClickListener, BrowseFilterDialogInterface, AccountFragment.MenuListener,
    TNDetailHeaderListener, KindredToolbar.ToolbarOnClickListener, AccessRestrictedView.ViewActionLisenters {

    /**
     * Created on first use and scoped to this activity by ViewModelProviders, so the same instance
     * outlives configuration changes. The factory takes the country and jurisdiction lists and the
     * data-accuracy flag from resources. getViewModel hands this instance to any caller asking for
     * a type it implements.
     */
    internal val authViewModel: CasinoAuthViewModel by lazy {
        ViewModelProviders.of(this, CasinoAuthViewModelFactory(
            resources.getStringArray(R.array.eighteen_plus_countries).toList(),
            resources.getBoolean(R.bool.show_data_accuracy_dialog),
            resources.getStringArray(R.array.change_deposit_limit_jurisdictions).toList()))[CasinoAuthViewModel::class.java]
    }

    /**
     * These views are looked up on first read, which must come after setContentView in onCreate;
     * whatever is found then is kept for the activity's life.
     */
    private val toolbar by lazy { findViewById<KindredToolbar>(R.id.lobby_toolbar) }
    private val drawer by lazy { findViewById<DrawerLayout>(R.id.lobby_drawer) }
    private val swipeRefresh by lazy { findViewById<SwipeRefreshLayout>(R.id.lobby_swipe_refresh) }
    private val browseResult by lazy { findViewById<View>(R.id.lobby_browse_result) }
    private val accessRestrictedView by lazy { findViewById<AccessRestrictedView>(R.id.access_restricted_view) }
    /**
     * The activity serves both as the adapter's context and as the click listener for every game
     * tile in every section.
     */
    private val lobbyAdapter by lazy { LobbyRecyclerViewAdapter(this, this) }
    private val regBarHelper = RegulationBarHelper(this)
    /**
     * These are the tags from the last Done in the browse filter, preselected when the browse
     * button is pressed again. They are cleared when the result panel closes, so the next browse
     * then starts with no tags.
     */
    private var browseTags: Array<String>? = null
    /**
     * This is the jurisdiction the footer was last built for. showLobby compares it so that a new
     * footer view is created only when the jurisdiction changes, not on every redraw.
     */
    private var footerJurisdiction: String? = null

    /**
     * Looked up by tag on each read, so it is null before initMenu adds the menu, and after a
     * recreation it finds the fragment that the fragment manager restored.
     */
    private val menuFragment: MenuFragment?
        get() = supportFragmentManager.findFragmentByTag(MenuFragment.TAG) as? MenuFragment

    /**
     * Where the locale is restricted to licenses, browsing is limited to license A.
     */
    private val browseLicenses: Array<String>
        get() = if (isForceRestrictedWithLicenseLocale) arrayOf(LicenseTypeEnum.LICENSE_A.value) else emptyArray()

    /**
     * Where the locale is restricted to licenses, the lobby lists the games of the licenses the
     * customer allowed, once the consents are known.
     */
    private val lobbyLicenses: Set<LicenseTypeEnum>
        get() = if (!isForceRestrictedWithLicenseLocale) emptySet() else AuthManager.getInstance().consentResponse?._embedded?.consents.orEmpty()
            .filter { it.value == LicenseStatusTypeEnum.YES.value }.mapTo(HashSet()) { LicenseTypeEnum.fromValue(it.name) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any lazy view above is read.
        setContentView(R.layout.activity_lobby)
        toolbar.setToolbarClickListener(this)
        findViewById<RecyclerView>(R.id.lobby_recycler_view).apply {
            layoutManager = LinearLayoutManager(this@LobbyActivity)
            adapter = lobbyAdapter
        }
        // The browse result grid takes its column size from the game tile width; its adapter is
        // set on each Done.
        findViewById<RecyclerView>(R.id.lobby_browse_result_list).layoutManager =
            AutoFitGridLayoutManager(this, resources.getDimensionPixelSize(R.dimen.game_tile_width))
        swipeRefresh.setOnRefreshListener { populateLobby() }
        // A null browseTags is spread as an empty vararg, so the first browse opens with no tags
        // preselected.
        findViewById<View>(R.id.lobby_browse_btn).setOnClickListener { onBrowseViewDP(browseLicenses, *(browseTags ?: emptyArray())) }
        findViewById<View>(R.id.lobby_search_btn).setOnClickListener { showDialogFragment(SearchGamesFragment.newInstance(), SearchGamesFragment.TAG) }
        findViewById<View>(R.id.lobby_browse_result_close).setOnClickListener { hideBrowseResult() }
        accessRestrictedView.setViewActionLisenters(this)
        initBanners()
        // The menu fragment is added only on a fresh start; after a recreation the fragment
        // manager restores it, and adding it again would give a second copy under the same tag.
        initMenu(savedInstanceState == null)
        initRegBars()
        observeAuthFlow()
        // Draws from the library already cached; no request is made here. Fresh data comes only
        // from populateLobby, on a swipe or from reloadData.
        showLobby()
        updateToolbar()
    }

    override fun onResume() {
        super.onResume()
        // The session may have ended on another screen (e.g. the game logged out).
        updateToolbar()
        updateRegBar()
        // The profile, and after it the messages and the terms check, are fetched only while
        // logged in.
        if (GlobalVariables.isAuthenticated()) {
            getUserProfile()
        }
    }

    override fun onRestart() {
        super.onRestart()
        authViewModel.onRestart()
    }

    override fun onBackPressed() {
        when {
            // With the drawer open, the menu fragment gets the first chance to handle back, for
            // example to leave a submenu. Unless it returns true, which includes the case where
            // there is no menu fragment, the drawer closes. After that an open browse result is
            // hidden before the activity's default back handling runs.
            drawer.isDrawerOpen(GravityCompat.START) -> if (menuFragment?.onBackPressed() != true) drawer.closeDrawer(GravityCompat.START)
            browseResult.visibility == View.VISIBLE -> hideBrowseResult()
            else -> super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            GameLauncherActivity.ACTIVITY_REQUEST_CODE -> {
                // The game screen moved the game just left to the front of last played.
                showLobby()
                // These codes come from the game's confirmation alerts and open the same pages as
                // the lobby's own bars in initRegBars. Any other result code only redraws the
                // lobby.
                when (resultCode) {
                    GameLauncherActivity.RESULT_CODE_SE_REG_SPELPAUS, GameLauncherActivity.RESULT_CODE_DK_REG_SPELPAUS ->
                        openWebView(VelbelorDeepLink.SELFEXCLUSION, false)
                    GameLauncherActivity.RESULT_CODE_SE_REG_SPELGRANSER -> openWebView(VelbelorDeepLink.RESPONSIBLEGAMING, false)
                    GameLauncherActivity.RESULT_CODE_SE_REG_SJALVTEST -> openWebView(VelbelorDeepLink.GAMBLINGPROFILE, false)
                }
            }
            // Only a completed registration goes on. The view model moves to its registered state
            // before the login dialog opens, so the login that follows continues from that state
            // in onLogin.
            REQUEST_CODE_REGISTRATION -> if (resultCode == Activity.RESULT_OK) {
                authViewModel.onRegistered()
                popupLogin()
            }
            // Reached from the reminder launched by showDepositLimitChangeDialog, whatever result
            // code it returns.
            DepositLimitReminderActivity.REQUEST_CODE -> authViewModel.depositLimitChanged()
        }
    }

    /**
     * The view model of the steps after login serves every listener it implements.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> getViewModel(tClass: Class<out T>): T? =
        if (tClass.isInstance(authViewModel)) authViewModel as T else super.getViewModel(tClass)

    // AUTHENTICATION
    //------------------------------------------------------------------------------------------------------------------

    override fun onLogin() {
        super.onLogin()
        // SE asks for three deposit limits, DK for one.
        if (GlobalVariables.isJurisdictionSE() || GlobalVariables.isJurisdictionDK()) callDepositLimitApis(GlobalVariables.isJurisdictionDK())
        // After a registration the flow goes on from its REGISTERED state, past the SMS step: an
        // SMS verification that XNS asks for later is shown on its own.
        if (authViewModel.state != AuthState.REGISTERED) {
            authViewModel.onLogin()
        } else {
            authViewModel.onSkipSmsVerification()
        }
    }

    override fun reloadData() {
        super.reloadData()
        // The casino API client is rebuilt with the current cookie before populateLobby below
        // sends its request.
        CasinoAPIFactory.resetApiClientWithCookies(GlobalVariables.getCookie())
        updateToolbar()
        updateRegBar()
        updateBanners()
        if (GlobalVariables.isAuthenticated()) {
            getUserProfile()
        }
        // Unlike the profile, the lobby reloads whether or not anyone is logged in.
        populateLobby()
    }

    override fun customerProfileChanged() {
        getUserProfile()
    }

    override fun showSMSVerificationDialog() {
        // In the registered state the view model decides whether the SMS dialog is shown; if so,
        // it comes back through showSmsDialog.
        if (authViewModel.state == AuthState.REGISTERED) {
            authViewModel.onShowSmsVerificationDialog()
        } else {
            super.showSMSVerificationDialog()
        }
    }

    override fun hideSMSVerificationDialog() {
        super.hideSMSVerificationDialog()
        // The dialog is hidden first, then the view model is told so that the flow can move past
        // the SMS step.
        authViewModel.postSmsDialog()
    }

    private fun observeAuthFlow() {
        // The view model is started before its LiveData is observed. The observers are bound to
        // this activity's lifecycle, so they deliver only while it is started and are dropped when
        // it is destroyed.
        authViewModel.onCreate()
        authViewModel.customerReviewNeeded.observe(this, Observer {
            showDialogFragment(ReviewNeededDialogFragment.createInstance(), ReviewNeededDialogFragment.TAG)
        })
        authViewModel.existingUserEighteenPlus.observe(this, Observer {
            showDialogFragment(EighteenPlusDialogFragment.createInstance(false), EighteenPlusDialogFragment.TAG)
        })
        authViewModel.newUserEighteenPlus.observe(this, Observer {
            showDialogFragment(EighteenPlusDialogFragment.createInstance(true), EighteenPlusDialogFragment.TAG)
        })
        authViewModel.logout.observe(this, Observer { logout() })
        authViewModel.showDepositLimitChangeDialog.observe(this, Observer {
            // Its result comes back through onActivityResult as
            // DepositLimitReminderActivity.REQUEST_CODE.
            startActivityForResult(Intent(this, DepositLimitReminderActivity::class.java), DepositLimitReminderActivity.REQUEST_CODE)
        })
        // This calls the base class directly. Calling this class's override would send the request
        // back to the view model while the state is still registered.
        authViewModel.showSmsDialog.observe(this, Observer { super@LobbyActivity.showSMSVerificationDialog() })
    }

    /**
     * Refreshes the cached profile and balance, then the views showing them and the terms check;
     * a session the server refuses is logged out.
     */
    private fun getUserProfile() {
        // The result object is not read; every step below takes the profile that AuthManager
        // holds.
        ApiVelbelorFactory.get().getCustomerProfile(object : BodyWithErrorCodeCallback<Any> {
            override fun onSuccess(result: Any?) {
                // The answer can arrive after the activity is finishing, and then no view is
                // touched.
                if (isActivityFinishing) return
                updateToolbar()
                updateBanners()
                menuFragment?.notifyDataReloaded()
                // Messages are requested only after the profile succeeds, so a refused session
                // never asks for them.
                getUserMessages()
                // The terms check runs only when a profile is cached, and it gets both acceptance
                // dates.
                AuthManager.getInstance().authProfileResponse?.let {
                    checkShowTermsAndConditions(it.getCustomerTCLastAcceptDate(), it.getCustomerPrivacyLastAcceptDate())
                }
            }

            override fun onError(statusCode: Int) {
                // Only 401 and 403 end the session; any other failure leaves the toolbar and state
                // as they were.
                if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED || statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                    logout()
                }
            }
        })
    }

    /**
     * The customer's messages, whose unread count the menu header shows.
     */
    private fun getUserMessages() {
        ApiVelbelorFactory.get().getMessages(GlobalVariables.CUSTOMER_ID, object : BodyCallback<UserMessagesResponse> {
            override fun onSuccess(result: UserMessagesResponse) {
                AuthManager.getInstance().userMessagesResponse = result
                // The menu is refreshed only once its view exists; before that, the stored
                // response is simply kept in AuthManager.
                menuFragment?.takeIf { it.view != null }?.updateMenuUserMessages()
            }

            // On failure the previously stored messages stay as they were.
            override fun onError() = Unit
        })
    }

    // LOBBY
    //------------------------------------------------------------------------------------------------------------------

    /**
     * Reloads the lobby sections (the cached library is kept) and shows them.
     */
    fun populateLobby() {
        // The spinner is also turned on when the call comes from reloadData or onUpdateSuccess,
        // not only from a swipe.
        swipeRefresh.isRefreshing = true
        CasinoAPIFactory.get().populateLobby(object : FetchGameLibraryCallBack {
            // The four models passed in are not read; showLobby takes the lobby from
            // GameLibraryModelManager instead.
            override fun onSuccess(browseGameNavigationElementModel: GameNavigationElementModel, gameLibraryModel: GameLibraryModel,
                                   gameLibraryTagModel: GameLibraryTagModel, lobbyGameFilterModel: LobbyGameFilterModel) {
                swipeRefresh.isRefreshing = false
                showLobby()
                menuFragment?.notifyDataReloaded()
            }

            override fun onError() {
                swipeRefresh.isRefreshing = false
                // Choosing the alert's action repeats the whole load, spinner included.
                showGeneralTechnicalAlert { _, _ -> populateLobby() }
            }
        })
    }

    private fun showLobby() {
        val manager = GameLibraryModelManager.getInstance()
        // With the tournament feature off, null is passed and the adapter adds no tournament rows.
        val tournaments = if ((casinoProduct.cloudConfig as CasinoCloudConfig).featureTournamentEnabled) TournamentHelper.getOpenTournament() else null
        // Outside a license-restricted locale lobbyLicenses is empty, so there is no license
        // filter. A null navigation list makes the adapter show every section type in enum order.
        lobbyAdapter.setLobby(manager.lobbyGameFilterModel, manager.gameNavigationResponseCache.lobbyGameNavigationElementModel?.filters, tournaments, lobbyLicenses)
        // A jurisdiction known only after login changes the footer.
        if (footerJurisdiction != GlobalVariables.JURISDICTION) {
            footerJurisdiction = GlobalVariables.JURISDICTION
            // For example, the first call with jurisdiction UK builds a UK footer, and later UK
            // calls skip this step. A later switch to IE builds an IE footer. Any other
            // jurisdiction passes null.
            lobbyAdapter.setFooter(regulationFooter)
        }
    }

    /**
     * Opens the browse filter with these licenses and preselected tags; Done shows its games.
     */
    fun onBrowseViewDP(licenses: Array<String>, vararg tags: String) {
        // The drawer is closed first, so the filter dialog never sits over an open menu.
        drawer.closeDrawer(GravityCompat.START)
        // The vararg tags are copied into a new array for the dialog.
        showDialogFragment(BrowseFilterDialogFragment.newInstance(licenses, arrayOf(*tags), this), BrowseFilterDialogFragment.TAG)
    }

    override fun onDoneClicked(tags: Array<String>?, games: List<GameModel>?) {
        // These tags are kept so the browse button reopens the filter with the same tags selected.
        browseTags = tags
        // A null game list is shown as a count of 0 and an empty grid.
        findViewById<TextView>(R.id.lobby_browse_result_title).text = getString(R.string.lobby_browse_result, games?.size ?: 0)
        // A new adapter is built on each Done, and its tiles report back to onItemClickListener
        // like the lobby's own tiles.
        findViewById<RecyclerView>(R.id.lobby_browse_result_list).adapter =
            GameRecycleViewAdapter(this, games.orEmpty()).apply { setGameItemClickLister(this@LobbyActivity) }
        browseResult.visibility = View.VISIBLE
    }

    private fun hideBrowseResult() {
        browseTags = null
        browseResult.visibility = View.GONE
    }

    /**
     * A game from a list: logged in it starts with real money, otherwise its detail offers login
     * or play for fun.
     */
    override fun onItemClickListener(game: GameModel, tournamentId: Int) {
        if (GlobalVariables.isAuthenticated()) {
            // The tournament id from the tile is passed on; ordinary lobby sections give 0.
            launchGame(game, true, tournamentId)
        } else {
            // Only the id is passed; the detail dialog works from it.
            popupGameDetailFragmentView(game.gameId)
        }
    }

    fun popupGameDetailFragmentView(gameId: String?) {
        showDialogFragment(GameDetailDialogFragment.newInstance(gameId), GameDetailDialogFragment.TAG)
    }

    override fun launchTermsConditionsDialogFragment(tNID: Int) {
        addDialogFragment(TournamentTCDialogFragment.newInstance(tNID), TournamentTCDialogFragment.TAG)
    }

    // MENU AND TOOLBAR
    //------------------------------------------------------------------------------------------------------------------

    private fun initMenu(firstCreate: Boolean) {
        if (firstCreate) {
            supportFragmentManager.beginTransaction().replace(R.id.lobby_menu_container, MenuFragment.newInstance(), MenuFragment.TAG).commitNow()
        }
        // When the menu's last submenu is popped, the toolbar drops the submenu title and returns
        // to login or balance.
        menuFragment?.childFragmentManager?.addOnBackStackChangedListener {
            if (menuFragment?.childFragmentManager?.backStackEntryCount == 0) updateToolbar()
        }
        drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerClosed(drawerView: View) {
                // Closing the drawer clears the submenus, so the menu reopens at its root.
                menuFragment?.clearBackStacks()
                updateToolbar()
            }
        })
        // The login button stays disabled while the login dialog is open.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // Because recursive is false, only fragments on the activity's own fragment manager
            // are seen, not dialogs nested in child fragments.
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                if (f is AuthLoginDialogFragment) toolbar.enableLoginButton()
            }
        }, false)
    }

    override fun setToolbarTitle(title: String) {
        // The back button goes through onBackPressed, whose open-drawer branch lets the menu pop
        // its submenu.
        toolbar.setTitleAndBackButton(title, View.OnClickListener { onBackPressed() })
    }

    private fun updateToolbar() {
        if (GlobalVariables.isAuthenticated()) {
            // The balance comes from the profile cached in AuthManager, which getUserProfile
            // refreshes.
            toolbar.updateToolbarUserBalance(AuthManager.getInstance().authProfileResponse)
        } else {
            toolbar.setUnauthenticated()
        }
    }

    private fun toggleMenu() {
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START) else drawer.openDrawer(GravityCompat.START)
    }

    override fun onRegisterClick(view: View) = popupRegistration()

    override fun onLoginClick(view: View) = popupLogin()

    /**
     * The balance and the logo both open or close the side menu.
     */
    override fun onBalanceClick(view: View) = toggleMenu()

    override fun onDepositClick(view: View) = openWebView(VelbelorDeepLink.CASHIERDEPOSIT, false)

    override fun onLogoClick(view: View) = toggleMenu()

    // REGULATION BARS, BANNERS AND CONSENT
    //------------------------------------------------------------------------------------------------------------------

    private fun initRegBars() {
        // Outside a game the bar buttons open their pages straight away, with no confirmation.
        // Inside a game the same pages are reached through result codes in onActivityResult.
        regBarHelper.initRegBars(object : SERegBarListener {
            override fun onGamePauseClicked() = openWebView(VelbelorDeepLink.SELFEXCLUSION, false)
            override fun onPlayLimitsClicked() = openWebView(VelbelorDeepLink.RESPONSIBLEGAMING, false)
            override fun onSelfTestClicked() = openWebView(VelbelorDeepLink.GAMBLINGPROFILE, false)
        }, object : DKRegBarListener {
            override fun onGamePauseClicked() = openWebView(VelbelorDeepLink.SELFEXCLUSION, false)
        })
    }

    private fun updateRegBar() {
        // The helper gets the authentication state, both bar flags and the login timestamp, and
        // decides from them what the bar shows.
        regBarHelper.updateRegBar(GlobalVariables.isAuthenticated(), isSwedishRegulationsBarEnabled, isDKRegulationBarEnabled, GlobalVariables.LOGIN_TIME_TIMESTAMP)
    }

    private fun initBanners() {
        findViewById<BERegNotificationBanner>(R.id.be_reg_notification_banner).bannerCallback =
            NotificationBannerCallback { openWebView(VelbelorDeepLink.VERIFYACCOUNT, false) }
        // The callbacks are set once; visibility is handled separately by updateBanners, which
        // runs here and again after every reload or profile refresh.
        findViewById<BonusNotificationBanner>(R.id.bonus_notification_banner).setCallBack { openWebView(VelbelorDeepLink.ACTIVEBONUSES, false) }
        updateBanners()
    }

    private fun updateBanners() {
        findViewById<BERegNotificationBanner>(R.id.be_reg_notification_banner).apply {
            setVisibleOrGone(shouldShowBanner(casinoProduct.featureBERegNotificationBannerEnabled()))
        }
        findViewById<BonusNotificationBanner>(R.id.bonus_notification_banner).apply {
            setVisibleOrGone(shouldShowBonusBanner(casinoProduct))
        }
        // Every banner update also refreshes the access restriction, so while logged in within a
        // restricted locale each updateBanners call requests the consent status.
        updateAccessRestriction()
    }

    /**
     * Where the locale is restricted to licenses, a logged-in customer who has not allowed a
     * license is offered to allow it.
     */
    private fun updateAccessRestriction() {
        // When logged out or outside a restricted locale, the view is hidden and no request is
        // made.
        if (!GlobalVariables.isAuthenticated() || !isForceRestrictedWithLicenseLocale) {
            accessRestrictedView.visibility = View.GONE
            return
        }
        ApiVelbelorFactory.get().getConsentStatus(object : BodyCallback<ConsentResponse> {
            override fun onSuccess(result: ConsentResponse) {
                val embedded = result._embedded
                // License A is checked first. A not yes gives LICENSE_A whatever B is; A yes with
                // B not yes gives LICENSE_B; both yes gives null and the view hides. A missing
                // _embedded counts as A not allowed.
                val missing = when {
                    embedded?.consent_A_Status != LicenseStatusTypeEnum.YES.value -> LicenseTypeEnum.LICENSE_A
                    embedded?.consent_B_Status != LicenseStatusTypeEnum.YES.value -> LicenseTypeEnum.LICENSE_B
                    else -> null
                }
                missing?.let {
                    accessRestrictedView.licenseType = it
                    accessRestrictedView.updateConsentText()
                }
                accessRestrictedView.setVisibleOrGone(missing != null)
                // The lobby follows the consents just read.
                showLobby()
            }

            override fun onError() {
                // On failure the view is hidden and the lobby is not redrawn.
                accessRestrictedView.visibility = View.GONE
            }
        })
    }

    /**
     * Links from the access-restricted view open through the same web view as the rest of the
     * lobby.
     */
    override fun onHelpLinkClicked(velbelorDeepLink: VelbelorDeepLink, showOpenExternal: Boolean) = openWebView(velbelorDeepLink, showOpenExternal)

    override fun onUpdateSuccess() {
        // After a consent change, the restriction is checked again and the lobby reloads, so games
        // under a newly allowed license can appear.
        updateAccessRestriction()
        populateLobby()
    }

    companion object {
        /**
         * onActivityResult matches this code to recognise the result of the registration screen.
         */
        private const val REQUEST_CODE_REGISTRATION = 10002
    }
}
