/*
 * Shows one of four account sub-menus (details, money, bonuses or responsible gaming), picked by
 * an integer type that newInstance stores in the fragment arguments. onCreate reads that type.
 * onViewCreated then shows only the matching menu group and, for each item, either wires a click
 * handler or hides the item, based on the jurisdiction and locale held in GlobalVariables. Every
 * click goes through one listener that maps the clicked view id to a deep link and hands it to the
 * hosting activity's MenuListener to open in a web view. The license-settings item instead
 * replaces the parent fragment's main_menu container. The toolbar title is derived from the same
 * type on each resume.
 */
package com.velbelor.casino.views.lobby.fragments.submenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.lorveren.kindredkit.util.extensions.setVisibleOrGone
import com.lorveren.kindredkit.widget.menu.MenuItemView
import com.velbelor.casino.R
import com.velbelor.casino.views.lobby.fragments.BaseLobbyFragment
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.unibetenum.Jurisdiction
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLink

class AccountSubFragment : BaseLobbyFragment() {

    companion object {
        /**
         * These values choose both the visible menu group in onViewCreated and the title in
         * getToolbarTitle. Any other value shows no group and an empty title.
         */
        const val TYPE_MY_DETAIL = 1
        const val TYPE_MY_MONEY = 2
        const val TYPE_BONUSES = 3
        const val TYPE_RESPONSIBLE_GAMING = 4

        val TAG = AccountSubFragment::class.java.simpleName

        private const val PARAM_ACCOUNT_SUB_TYPE = "PARAM_ACCOUNT_SUB_TYPE"

        /**
         * The type goes into the arguments bundle rather than a field, so the framework restores
         * it when it recreates the fragment and onCreate can read it back.
         */
        fun newInstance(accountSubType: Int): AccountSubFragment {

            val fragment = AccountSubFragment()
            val bundle = Bundle()
            bundle.putInt(PARAM_ACCOUNT_SUB_TYPE, accountSubType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays -1 when the fragment has no arguments, which leaves all four groups gone and the title
     * empty.
     */
    private var mSubPageType = -1

    /**
     * Keyed on the id of the clicked MenuItemView, so each branch must use the same R.id that
     * onViewCreated looks up for that item. Ids with no branch are ignored.
     */
    private val listener = object : AccountFragment.ViewItemClickListener {
        override fun onMenuItemClick(menuId: Int) {
            when (menuId) {

                R.id.edit_details_menu_item -> openWebView(VelbelorDeepLink.APPDETAILS)
                R.id.edit_preferences_menu_item -> openWebView(VelbelorDeepLink.PREFERENCES)
                R.id.settings_menu_item -> openWebView(VelbelorDeepLink.SETTINGS)
                R.id.message_menu_item -> openWebView(VelbelorDeepLink.MYMESSAGES)
                R.id.verify_account_menu_item -> openWebView(VelbelorDeepLink.VERIFYACCOUNT)

                R.id.account_history_menu_item -> openWebView(VelbelorDeepLink.MYPAYMENTHISTORY)
                R.id.deposit_menu_item -> openWebView(VelbelorDeepLink.CASHIERDEPOSIT)
                R.id.withdraw_menu_item -> openWebView(VelbelorDeepLink.CASHIERWITHDRAW)
                R.id.set_deposit_limit_menu_item -> openWebView(VelbelorDeepLink.SETDEPOSITLIMIT)

                R.id.bonus_offers_menu_item -> openWebView(VelbelorDeepLink.BONUSOFFERS)
                R.id.active_bonuses_menu_item -> openWebView(VelbelorDeepLink.ACTIVEBONUSES)

                R.id.refer_a_friend_menu_item -> openWebView(VelbelorDeepLink.REFERFRIEND)

                // This is the only item that opens a native screen instead of a deep link in a web
                // view.
                R.id.licenses_settings_menu_item -> {
                    val licenseSettingsFragment = LicenseSettingsFragment()
                    startSubFragment(licenseSettingsFragment, LicenseSettingsFragment.Companion.TAG)
                }
                R.id.take_a_break_menu_item -> openWebView(VelbelorDeepLink.TAKEABREAK)
                R.id.session_limit_menu_item -> openWebView(VelbelorDeepLink.SESSIONLIMIT)
                R.id.self_exclusion_menu_item -> openWebView(VelbelorDeepLink.SELFEXCLUSION)
                R.id.reality_check_menu_item -> openWebView(VelbelorDeepLink.REALITYCHECKING)
                R.id.restrict_my_gambling_menu_item -> openWebView(VelbelorDeepLink.MYGAMINGACTIVITY)
                R.id.loss_limit_menu_item -> openWebView(VelbelorDeepLink.LOSSLIMIT)
                R.id.test_your_profile_menu_item -> openWebView(VelbelorDeepLink.GAMBLINGPROFILE)
                R.id.security_menu_item -> openWebView(VelbelorDeepLink.SECURITY)
                R.id.block_products_menu_item -> openWebView(VelbelorDeepLink.BLOCKPRODUCTS)
                R.id.close_account_menu_item -> openWebView(VelbelorDeepLink.CLOSEACCOUNT)
            }
        }
    }

    /**
     * Yields null while the fragment has no activity, and every caller uses a safe call, so clicks
     * and title updates then do nothing.
     */
    private fun getMenuListener() = activity as AccountFragment.MenuListener?

    override fun notifyDataReloaded() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // newInstance always puts the key, so getInt reads the value that was passed in.
            mSubPageType = it.getInt(PARAM_ACCOUNT_SUB_TYPE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_menu_account_sub, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the title is set again whenever this
        // fragment comes back to the front.
        getMenuListener()?.setToolbarTitle(getToolbarTitle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each flag compares ignoring case, so a lower-case or upper-case jurisdiction string
        // matches the same enum value.
        val isUkUser = GlobalVariables.JURISDICTION.equals(Jurisdiction.UK.value, true)
        val isMTUser = GlobalVariables.JURISDICTION.equals(Jurisdiction.MT.value, true)
        val isIEUser = GlobalVariables.JURISDICTION.equals(Jurisdiction.IE.value, true)
        val isSEUser = GlobalVariables.JURISDICTION.equals(Jurisdiction.SE.value, true)
        val isDKUser = GlobalVariables.JURISDICTION.equals(Jurisdiction.DK.value, true)
        val isEEUser = GlobalVariables.JURISDICTION.equals(Jurisdiction.EE.value, true)

        // The license-settings item is shown only when the product reports a forced restriction
        // for the current locale.
        val isForceResitrictedWithLicenseLocale = applicationContext.velbelorProduct.checkIsForceResitrictedWithLicenseLocale(GlobalVariables.LOCALE)

        val myDetailsMenu = requireView().findViewById<LinearLayout>(R.id.account_sub_menu_details)
        // All four groups exist in one layout and only the one matching mSubPageType is visible.
        // Items in the hidden groups are still wired, but they cannot be tapped while their group
        // is gone.
        myDetailsMenu.setVisibleOrGone(mSubPageType == TYPE_MY_DETAIL)

        val menuEditDetails = requireView().findViewById<MenuItemView>(R.id.edit_details_menu_item)
        initMenuItem(menuEditDetails)

        val menuEditPreferences = requireView().findViewById<MenuItemView>(R.id.edit_preferences_menu_item)
        initMenuItem(menuEditPreferences)

        val menuSettings = requireView().findViewById<MenuItemView>(R.id.settings_menu_item)
        // Hidden with no click handler attached, so this item never reaches the listener from
        // here.
        menuSettings.visibility = View.GONE

        val menuMessage = requireView().findViewById<MenuItemView>(R.id.message_menu_item)
        initMenuItem(menuMessage)

        val menuVerifyAccount = requireView().findViewById<MenuItemView>(R.id.verify_account_menu_item)
        initMenuItem(menuVerifyAccount)

        val myMoneyMenu = requireView().findViewById<LinearLayout>(R.id.account_sub_menu_money)
        myMoneyMenu.setVisibleOrGone(mSubPageType == TYPE_MY_MONEY)

        val menuHistory = requireView().findViewById<MenuItemView>(R.id.account_history_menu_item)
        initMenuItem(menuHistory)

        val menuDeposit = requireView().findViewById<MenuItemView>(R.id.deposit_menu_item)
        initMenuItem(menuDeposit)

        val menuWithDraw = requireView().findViewById<MenuItemView>(R.id.withdraw_menu_item)
        initMenuItem(menuWithDraw)

        val menuSetDepositLimit = requireView().findViewById<MenuItemView>(R.id.set_deposit_limit_menu_item)
        // Shown for every jurisdiction except EE.
        initMenuItemOrHide(menuSetDepositLimit, !isEEUser)

        val bonusesMenu = requireView().findViewById<LinearLayout>(R.id.account_sub_menu_bonuses)
        bonusesMenu.setVisibleOrGone(mSubPageType == TYPE_BONUSES)

        val menuBonusOffers = requireView().findViewById<MenuItemView>(R.id.bonus_offers_menu_item)
        initMenuItem(menuBonusOffers)

        val menuActiveBonuses = requireView().findViewById<MenuItemView>(R.id.active_bonuses_menu_item)
        initMenuItem(menuActiveBonuses)

        val menuReferAFriend = requireView().findViewById<MenuItemView>(R.id.refer_a_friend_menu_item)
        // Hidden for SE and DK users and shown for all others.
        val isFlagActive = !(isSEUser || isDKUser)
        initMenuItemOrHide(menuReferAFriend, isFlagActive)

        val responsibleGamingMenu = requireView().findViewById<LinearLayout>(R.id.account_sub_menu_responsible_gaming)
        responsibleGamingMenu.setVisibleOrGone(mSubPageType == TYPE_RESPONSIBLE_GAMING)

        val menuLicenseSettings = requireView().findViewById<MenuItemView>(R.id.licenses_settings_menu_item)
        initMenuItemOrHide(menuLicenseSettings, isForceResitrictedWithLicenseLocale)

        val menuTakeABreak = requireView().findViewById<MenuItemView>(R.id.take_a_break_menu_item)
        // Each responsible-gaming item has its own jurisdiction rule. For example, an SE user sees
        // session limit and loss limit but not take-a-break or reality check, while a UK user sees
        // take-a-break and reality check but neither of the other two.
        initMenuItemOrHide(menuTakeABreak, isUkUser || isIEUser)

        val menuSessionLimit = requireView().findViewById<MenuItemView>(R.id.session_limit_menu_item)
        initMenuItemOrHide(menuSessionLimit, isSEUser)

        val menuSelfExclusion = requireView().findViewById<MenuItemView>(R.id.self_exclusion_menu_item)
        initMenuItem(menuSelfExclusion)

        val menuRealityCheck = requireView().findViewById<MenuItemView>(R.id.reality_check_menu_item)
        initMenuItemOrHide(menuRealityCheck, isMTUser || isUkUser)

        val menuRestrictMyGambling = requireView().findViewById<MenuItemView>(R.id.restrict_my_gambling_menu_item)
        initMenuItem(menuRestrictMyGambling)

        val menuLossLimit = requireView().findViewById<MenuItemView>(R.id.loss_limit_menu_item)
        initMenuItemOrHide(menuLossLimit, isMTUser || isSEUser)

        val menuTestYourProfile = requireView().findViewById<MenuItemView>(R.id.test_your_profile_menu_item)
        initMenuItem(menuTestYourProfile)

        val menuSecurity = requireView().findViewById<MenuItemView>(R.id.security_menu_item)
        // Passing false hides this item for every user.
        initMenuItemOrHide(menuSecurity, false)

        val menuCloseYourAccount = requireView().findViewById<MenuItemView>(R.id.close_account_menu_item)
        // Shown for every jurisdiction except DK.
        initMenuItemOrHide(menuCloseYourAccount, !isDKUser)

        val blockProducts = requireView().findViewById<MenuItemView>(R.id.block_products_menu_item)
        initMenuItem(blockProducts)
    }

    /**
     * Each of the four types maps to its own string resource. Any other type, including the
     * default -1, gives an empty title.
     */
    private fun getToolbarTitle(): String = when (mSubPageType) {
        TYPE_MY_DETAIL -> getString(R.string.menu_my_details)
        TYPE_MY_MONEY -> getString(R.string.menu_my_money)
        TYPE_BONUSES -> getString(R.string.menu_bonuses)
        TYPE_RESPONSIBLE_GAMING -> getString(R.string.menu_responsible_gaming)
        else -> ""
    }

    private fun initMenuItem(menuItemView: MenuItemView) {
        // The view's own id is forwarded, so one listener can serve every item.
        menuItemView.setOnClickListener {
            listener.onMenuItemClick(it.id)
        }
    }

    /**
     * Sets visibility in both cases. An item with a false flag becomes GONE and never gets a click
     * handler, while an item with a true flag is wired and made visible.
     */
    private fun initMenuItemOrHide(menuItemView: MenuItemView, isFlagActive: Boolean) {
        if(isFlagActive) {
            initMenuItem(menuItemView)
        }
        menuItemView.setVisibleOrGone(isFlagActive)
    }

    /**
     * Every call in this class keeps the default of false for notShowOpenExternalButton.
     */
    private fun openWebView(deepLink : VelbelorDeepLink, notShowOpenExternalButton : Boolean = false){
        getMenuListener()?.openWebView(deepLink, notShowOpenExternalButton)
    }

    private fun startSubFragment(fragment: Fragment, tag: String) {
        // Does nothing when the fragment has no parent. Otherwise it swaps the new fragment into
        // the parent's main_menu container and adds the transaction to the back stack under the
        // given tag, so pressing back returns here. The four animations cover enter, exit,
        // pop-enter and pop-exit.
        if (parentFragment != null) {
            parentFragment!!.childFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fragment_enter,
                    R.anim.fragment_exit,
                    R.anim.fragment_pop_enter,
                    R.anim.fragment_pop_exit)
                .replace(R.id.main_menu, fragment)
                .addToBackStack(tag)
                .commit()
        }
    }
}
