/*
 * Builds and refreshes the lobby's side menu from global singletons (authentication flags, the
 * cached profile and balance, the cached game library) rather than from its own fields. After the
 * layout is inflated, onViewCreated shows or hides the logged-in sections and wires the header
 * cashier buttons, the menu items and the footer logos. One shared click listener routes each item
 * by view id to a LobbyActivity browse filter, a web view deep link, a logout dialog or a
 * sub-fragment. Sub-fragments replace the main_menu container on the child back stack.
 * notifyDataReloaded repeats the auth and item setup, then forwards the reload to a tournament
 * detail screen if one is stacked.
 */
package com.velbelor.casino.views.lobby.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.lorveren.kindredkit.util.extensions.runOnActivity
import com.lorveren.kindredkit.util.extensions.setVisibleOrGone
import com.lorveren.kindredkit.widget.AlertDialogBuilderHelper
import com.lorveren.kindredkit.widget.menu.MenuFooterView
import com.lorveren.kindredkit.widget.menu.MenuHeaderView
import com.lorveren.kindredkit.widget.menu.MenuItemView
import com.lorveren.kindredkit.widget.menu.MenuSessionInfoView
import com.velbelor.casino.R
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import com.velbelor.casino.views.lobby.fragments.submenu.AccountFragment
import com.velbelor.casino.views.lobby.fragments.submenu.AccountSubFragment
import com.velbelor.casino.views.lobby.fragments.submenu.HelpAndInfoMenuFragment
import com.velbelor.casino.views.lobby.fragments.submenu.TournamentDetailFragment
import com.velbelor.casino.views.lobby.fragments.submenu.TournamentMenuFragment
import com.velbelor.unibetkit.BuildConfig
import com.velbelor.unibetkit.api.casino.models.data.LicenseTypeEnum
import com.velbelor.unibetkit.cachemanager.authentication.AuthManager
import com.velbelor.unibetkit.cachemanager.casino.GameLibraryModelManager
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.location.LocationManager
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLink
import com.velbelor.unibetkit.util.DateTimeUtils
import com.velbelor.unibetkit.util.GeneralUtils
import com.velbelor.unibetkit.util.RaterUtils
import com.velbelor.unibetkit.view.activity.BaseActivity
import com.velbelor.unibetkit.view.activity.IBaseActivity

/**
 * Contains all menu items: user session info, balance, casino menu items.
 */
class MenuFragment : BaseLobbyFragment() {

    /**
     * On menu item clicked.
     */
    private val mMenuItemClickListener = View.OnClickListener { view ->

        val lobbyActivity = activity as LobbyActivity
        // When the activity forces restriction by license locale, every browse call is limited to
        // the LICENSE_A value; otherwise an empty array is passed. For example, roulette becomes
        // onBrowseViewDP([LICENSE_A], "tableandcards", "roulette").
        val licenses = if (lobbyActivity.isForceRestrictedWithLicenseLocale) arrayOf(LicenseTypeEnum.LICENSE_A.value) else emptyArray()
        // Ids not matched here do nothing. The tournaments item only receives this listener when
        // initMenuItems finds tournament data.
        when(view.id) {
            R.id.all_games_menu_item -> {
                // All games passes only the license filter, with no category arguments.
                lobbyActivity.onBrowseViewDP(licenses)
            }
            R.id.special_offers_menu_item -> {
                // show casino promotions deeplink on special offer's click
                lobbyActivity.openWebView(VelbelorDeepLink.CASINOPROMOTIONS, true)
            }
            R.id.account_menu_item -> {
                startAccountFragment()
            }
            R.id.live_casino_menu_item -> {
                // Live casino, roulette and blackjack share the "tableandcards" category and
                // differ only in the second filter argument.
                lobbyActivity.onBrowseViewDP(licenses, "tableandcards", "live")
            }
            R.id.roulette_menu_item -> {
                lobbyActivity.onBrowseViewDP(licenses, "tableandcards", "roulette")
            }
            R.id.blackjack_menu_item -> {
                lobbyActivity.onBrowseViewDP(licenses, "tableandcards", "blackjack")
            }
            R.id.slots_menu_item -> {
                // Slots passes a single category filter.
                lobbyActivity.onBrowseViewDP(licenses, "slots")
            }
            R.id.help_and_info_menu_item -> {
                startHelpAndInfoFragment()
            }
            R.id.logout_menu_item -> {
                // Logout is not immediate; it waits for confirmation in a dialog.
                openLogoutAlert()
            }
            R.id.tournaments_menu_item -> {
                startTournamentFragment()
            }
        }
    }

    // AUTHENTICATION
    //------------------------------------------------------------------------------------------------------------------

    /**
     * Update the menu according to whether the user is logged in or not.
     */
    private fun checkAuthentication() {
        // user is authenticated
        if(authenticated) {
            //update view
            updateBalanceView()
            // The unread-message badge is refreshed only for a logged-in user, because the header
            // parts that show it are hidden otherwise.
            updateMenuUserMessages()
        }

        (requireView().findViewById<View>(R.id.authenticated_menu_part) as? LinearLayout)?.setVisibleOrGone(authenticated)
        (requireView().findViewById<View>(R.id.logout_menu_item) as? MenuItemView)?.setVisibleOrGone(authenticated)
        (requireView().findViewById<View>(R.id.menu_session_info) as? MenuSessionInfoView)?.setVisibleOrGone(authenticated)

        // Called whether or not the user is logged in, so the session timer is stopped and not
        // left running after logout.
        updateMenuSessionInfo()
    }

    /**
     * Read from GlobalVariables on every access and never cached, so each check reflects the
     * current login state.
     */
    private val authenticated: Boolean get() {
        return GlobalVariables.isAuthenticated()
    }

    // VIEW
    //------------------------------------------------------------------------------------------------------------------

    private fun getRootView(rootView: View?): View? {
        // Returns the given view when non-null and falls back to the fragment's own view. Either
        // way the result is null only while the fragment has no view.
        if(rootView != null) {
            return rootView
        }
        return view
    }

    /**
     * Init menu footer.
     */
    private fun initMenuFooter() {
        // The rate button is shown only in the GP flavor, but the footer listener below is set in
        // every flavor.
        if(GeneralUtils.isGPFlavor()) { // only in gp, show rate app button
            val appName = getString(R.string.app_name)
            // update rate app button on start
            requireView().findViewById<MenuFooterView>(R.id.menu_footer_view).showRateAppButton(appName)
        }

        // One listener handles both the logo taps and the rate button. Logo ids not listed below
        // do nothing.
        requireView().findViewById<MenuFooterView>(R.id.menu_footer_view).setViewItemClickListener(object : MenuFooterView.ViewItemClickListener{
            override fun onLogoItemClick(viewId: Int) {
                when(viewId) {
                    // Both age-limit logos open the same responsible-gaming deep link.
                    R.id.image_menu_footer_eighteen_plus,
                    R.id.image_menu_footer_twentyoneplus -> {
                        // Goes through openDeepLink, which opens the link in the activity's web
                        // view.
                        openDeepLink(VelbelorDeepLink.RESPONSIBLEGAMING)
                    }

                    R.id.image_menu_footer_commission_des_jeux_de_hasard -> {
                        // The regulator and help-organisation logos below open fixed external
                        // pages in a custom tab instead of the in-app web view.
                        openCustomTab("http://www.gamingcommission.be/opencms/opencms/jhksweb_fr/home/index.html")
                    }

                    R.id.image_menu_footer_kansspel_commissie -> {
                        openCustomTab("http://www.gamingcommission.be/opencms/opencms/jhksweb_nl/home/")
                    }

                    R.id.image_menu_footer_playsafe -> {
                        openCustomTab("http://playsafe.be/")
                    }

                    R.id.image_menu_footer_mga_md -> {
                        openCustomTab("https://www.authorisation.mga.org.mt/verification.aspx?company=bc94b87f-4538-4f76-a9da-42c36e48c7eb")
                    }

                    R.id.image_menu_footer_gambling_commission -> {
                        openCustomTab("https://secure.gamblingcommission.gov.uk/PublicRegister/Search/Detail/45322")
                    }

                    // Both of these logo ids open the same page.
                    R.id.image_menu_footer_adm_one,
                    R.id.image_menu_footer_adm_two-> {
                        openCustomTab("http://www.adm.gov.it/")
                    }

                    R.id.image_menu_footer_internalit -> {
                        openCustomTab("https://www.casino-operator.example/help/products/sportsbook/sbratios")
                    }

                    R.id.image_menu_footer_spelinspektionen -> {
                        openCustomTab("https://www.spelinspektionen.se/")
                    }
                    R.id.image_menu_footer_spillemyndigheden -> {
                        openCustomTab("https://spillemyndigheden.dk/")
                    }

                    R.id.image_menu_footer_gamcare -> {
                        openCustomTab("http://www.gamcare.org.uk")
                    }
                }
            }

            override fun onRateButtonClick() {
                // The rate dialog is given the activity through runOnActivity, along with the app
                // name string.
                runOnActivity {activity->
                    RaterUtils.showRateDialog(activity, getString(R.string.app_name))
                }
            }
        })
    }

    private fun initMenuHeaderView() {
        // The activity is captured once, when the header is set up. The header callbacks use safe
        // calls, so a tap does nothing if there was no activity at that point.
        val activity = activity as IBaseActivity?

        if(GlobalVariables.isJurisdictionBE()) {
            (requireView().findViewById<View>(R.id.menu_header_view) as? MenuHeaderView)?.hideBonusBtnHeader()
        }

        (requireView().findViewById<View>(R.id.menu_header_view) as? MenuHeaderView)?.setOnViewItemClickListener(object: MenuHeaderView.OnViewItemClickListener{
            // Header cashier, bonus and message actions pass false to openWebView, whereas the
            // casino promotions item in the menu listener passes true.
            override fun onDepositClicked() {
                activity?.openWebView(VelbelorDeepLink.CASHIERDEPOSIT, false)
            }

            override fun onWithdrawClicked() {
                activity?.openWebView(VelbelorDeepLink.CASHIERWITHDRAW, false)
            }

            override fun onBonusClicked() {
                activity?.openWebView(VelbelorDeepLink.ACTIVEBONUSES, false)
            }

            override fun onMessageClicked() {
                activity?.openWebView(VelbelorDeepLink.MYMESSAGES, false)
            }
        })
    }

    /**
     * Init menu item.
     */
    private fun initMenuItem(menuItemView: MenuItemView) {
        // Every menu item shares the one listener, which tells them apart only by view id.
        menuItemView.setOnClickListener(mMenuItemClickListener)
    }

    /**
     * Init menu menu items.
     */
    private fun initMenuItems() {
        // These hard casts throw if an id is missing from fragment_menu or is not a MenuItemView.
        // Every id listed must exist in that layout.
        initMenuItem(requireView().findViewById<View>(R.id.account_menu_item) as MenuItemView)
        initMenuItem(requireView().findViewById<View>(R.id.slots_menu_item) as MenuItemView)
        initMenuItem(requireView().findViewById<View>(R.id.live_casino_menu_item) as MenuItemView)
        initMenuItem(requireView().findViewById<View>(R.id.roulette_menu_item) as MenuItemView)
        initMenuItem(requireView().findViewById<View>(R.id.blackjack_menu_item) as MenuItemView)
        initMenuItem(requireView().findViewById<View>(R.id.all_games_menu_item) as MenuItemView)
        initMenuItem(requireView().findViewById<View>(R.id.special_offers_menu_item) as MenuItemView)
        initMenuItem(requireView().findViewById<View>(R.id.help_and_info_menu_item) as MenuItemView)
        initMenuItem(requireView().findViewById<View>(R.id.logout_menu_item) as MenuItemView)

        // The tournaments item depends on two checks: first the build flag, then a non-empty
        // cached tournament list.
        var enableTournament = BuildConfig.ENABLE_TOURNAMENT

        // check if we have valid tournament response
        if (enableTournament) {
            val gameLibrary = GameLibraryModelManager.getInstance()
            val lobbyGameFilterModel = gameLibrary.lobbyGameFilterModel
            val tournamentFilterModel = lobbyGameFilterModel?.tournamentFilterModel
            val tournamentsModel = tournamentFilterModel?.tournamentsModel
            val tournaments = tournamentsModel?.tournaments
            // Each level of the cached library must be present. For example, a tournament filter
            // model holding an empty tournaments list gives false, and the item is hidden.
            enableTournament = lobbyGameFilterModel != null
                    && tournamentFilterModel != null
                    && tournamentsModel != null
                    && tournaments != null
                    && tournaments.isNotEmpty()
        }

        // The click listener is attached only when tournaments are enabled. When they are not, the
        // item is gone, so it cannot be tapped.
        if (enableTournament) {
            initMenuItem(requireView().findViewById<MenuItemView>(R.id.tournaments_menu_item))
        }

        // Visibility is set on every call, so a later reload with no tournaments hides an item
        // that was shown earlier.
        requireView().findViewById<MenuItemView>(R.id.tournaments_menu_item).setVisibleOrGone(enableTournament)
    }

    // NAVIGATION
    //------------------------------------------------------------------------------------------------------------------

    /**
     * Do the logging out.
     */
    private fun logout() {
        (activity as IBaseActivity).logout()
    }

    /**
     * Notify the tournament detail fragment in the back stack that the data has been reloaded.
     */
    private fun notifyFragments() {
        // Only a TournamentDetailFragment found by its tag is notified. Nothing is done when the
        // child back stack is empty.
        runOnActivity {
            if (childFragmentManager.backStackEntryCount > 0) {
                val fragment = childFragmentManager.findFragmentByTag(TournamentDetailFragment.TAG)
                if (fragment is TournamentDetailFragment) {
                    fragment.notifyDataReloaded()
                }
            }
        }
    }

    /**
     * Open deep link in web view.
     */
    internal fun openDeepLink(deepLink : VelbelorDeepLink) {
        // The activity must be a BaseActivity, or the cast throws. The link opens with the flag
        // set to true.
        runOnActivity { (it as BaseActivity).openWebView(deepLink, true) }
    }

    /**
     * Open logout alert.
     */
    private fun openLogoutAlert() {
        // Cancel has an empty handler, so it only closes the dialog. The second button hands
        // logout to the activity through IBaseActivity.
        AlertDialogBuilderHelper(activity)
                .setTitle(R.string.logout)
                .setMessage(R.string.alert_logout_msg)
                .setOption1Btn(R.string.alert_btn_cancel, DialogInterface.OnClickListener { _, _ ->
                    // no action required here.
                })
                .setOption2Btn(R.string.logout, DialogInterface.OnClickListener { _, _ -> logout() })
                .createAndShow()
    }

    /**
     * Start the account fragment.
     */
    private fun startAccountFragment() {
        startSubFragment(AccountFragment(), AccountFragment.TAG)
    }

    /**
     * Start the help and info fragment.
     */
    private fun startHelpAndInfoFragment() {
        startSubFragment(HelpAndInfoMenuFragment(), HelpAndInfoMenuFragment.TAG)
    }

    /**
     * Start sub fragment.
     */
    private fun startSubFragment(baseLobbyFragment: BaseLobbyFragment, fragmentTag: String) {
        // The sub-fragment replaces the whole main_menu container, and its tag also names the back
        // stack entry, so Back pops it and restores the menu. commitAllowingStateLoss lets this
        // run even after state is saved, at the cost of the transaction possibly not being
        // restored.
        childFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                .replace(R.id.main_menu, baseLobbyFragment, fragmentTag)
                .addToBackStack(fragmentTag)
                .commitAllowingStateLoss()
    }

    /**
     * Start tournament fragment.
     */
    private fun startTournamentFragment() {
        startSubFragment(TournamentMenuFragment(), TournamentMenuFragment.TAG)
    }

    /**
     * Update balance views.
     */
    private fun updateBalanceView() {
        // Each level of the profile, the balance response and the balance model is checked in
        // turn. If any is null, the header keeps its previous texts.
        val authManager = AuthManager.getInstance()
        val authProfileResponse = authManager.authProfileResponse
        if (authProfileResponse != null) {
            val getBalanceResponse = authProfileResponse.getBalanceResponse
            if (getBalanceResponse != null) {
                val accountBalanceModel = getBalanceResponse.balance
                if (accountBalanceModel != null) {
                    val cash = accountBalanceModel.cash
                    val bonus = accountBalanceModel.bonus
                    val total = accountBalanceModel.total
                    val currencyCode = accountBalanceModel.currencyCode

                    (requireView().findViewById<View>(R.id.menu_header_view) as? MenuHeaderView)?.let {
                        // In the BE jurisdiction cash, bonus and the bonus button are hidden, but
                        // the total is still shown (the jurisdiction is known only after login).
                        if(GlobalVariables.isJurisdictionBE()) {
                            // In the BE jurisdiction, the cash view, the bonus view and the bonus
                            // button are hidden, even though initMenuHeaderView may already have
                            // hidden the button.
                            it.hideBalanceView()
                            it.hideBonusView()
                            it.hideBonusBtnHeader()
                        } else {
                            // Amounts are turned into strings and then formatted with the
                            // balance's currency code.
                            it.setBalanceText(GeneralUtils.getFormattedCashWithFraction(cash.toString(), currencyCode))
                            it.setBonusText(GeneralUtils.getFormattedCashWithFraction(bonus.toString(), currencyCode))

                        }
                        // The total is set in every jurisdiction, including BE.
                        it.setFoundsText(GeneralUtils.getFormattedCashWithFraction(total.toString(), currencyCode))
                    }

                }
            }
        }
    }

    /**
     * Update menu session info.
     */
    private fun updateMenuSessionInfo() {
        // A hard cast, unlike the safe cast in checkAuthentication. The session info view must
        // exist for this call to succeed.
        val menuSessionInfoView = requireView().findViewById<View>(R.id.menu_session_info) as MenuSessionInfoView
        if (authenticated) {
            menuSessionInfoView.setLastLoginUsername(GlobalVariables.getDisplayName())
            // The last login timestamp is formatted as day, month, year, hours and minutes, using
            // the locale built from GlobalVariables.LOCALE.
            menuSessionInfoView.setLastLoginDateTime(getString(R.string.menu_lastlogin, DateTimeUtils.getDateStringByFormatddMMyyyyHHmm(GlobalVariables.LAST_LOGIN_TIME_STAMP,
                    LocationManager.localeRepresentationToLocale(GlobalVariables.LOCALE))))
        }

        // The session timer runs only for a logged-in user in the SE jurisdiction. Every other
        // case stops it, including a reload after logout.
        if (authenticated && GlobalVariables.isJurisdictionSE()) {
            // set session time on every notify data reloaded.
            menuSessionInfoView.setSessionTime(GlobalVariables.LOGIN_TIME_TIMESTAMP)
        } else {
            menuSessionInfoView.stopSessionTime()
        }
    }

    // FRAGMENT LIFECYCLE
    //------------------------------------------------------------------------------------------------------------------

    /**
     * Clear back stacks.
     */
    fun clearBackStacks() {
        // The entry count is read once, and one pop is requested per entry. For example, three
        // stacked sub-menus lead to three popBackStack calls.
        for (i in 0 until childFragmentManager.backStackEntryCount) {
            childFragmentManager.popBackStack()
        }
    }

    /**
     * Notify fragment to reload menu items, once its view exists.
     */
    override fun notifyDataReloaded() {
        // Before onCreateView or after the view is destroyed, the reload is skipped. In the first
        // case, onViewCreated performs the same setup later.
        if (getRootView(view) != null) {
            checkAuthentication()
            initMenuItems()
            notifyFragments()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // These steps rely on requireView, so they run only here, once the view exists. The header
        // and footer listeners are set only at this point and not on reload.
        checkAuthentication()
        initMenuHeaderView()
        initMenuItems()
        initMenuFooter()
    }

    fun startResponsibleGamingFragment() {
        val fragment = childFragmentManager.findFragmentByTag(AccountSubFragment.TAG)
        // If the account sub-screen is already visible, no second copy is pushed. The tag lookup
        // cannot tell which type of account sub-screen is showing.
        if (fragment != null && fragment.isVisible) {
            return
        }

        // Opens the account sub-screen with the responsible-gaming type, through the same replace
        // and back-stack path as the other sub-menus.
        startSubFragment(AccountSubFragment.newInstance(AccountSubFragment.TYPE_RESPONSIBLE_GAMING), AccountSubFragment.TAG)
    }

    fun updateMenuUserMessages() {
        val authManager = AuthManager.getInstance()
        val userMessagesResponse = authManager.userMessagesResponse

        // With no cached messages response, the badge is set to 0.
        val numberOfUnreadMessages = if (userMessagesResponse != null) userMessagesResponse.unread() else 0

        (requireView().findViewById<View>(R.id.menu_header_view) as? MenuHeaderView)?.setBubbleNumber(numberOfUnreadMessages)
    }

    companion object {
        /**
         * Used as this fragment's tag.
         */
        const val TAG = "MenuFragment"

        /**
         * Get a new instance of a menu fragment.
         *
         * @return fragment
         */
        fun newInstance(): MenuFragment {
            // Takes no arguments, so no bundle is set on the fragment.
            return MenuFragment()
        }
    }
}
