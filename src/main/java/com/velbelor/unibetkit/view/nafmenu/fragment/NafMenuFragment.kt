/*
 * Builds a side menu screen by inflating a shared frame, adding a body layout chosen by the
 * subclass, and routing clicks from the header, the menu items and the footer back into this
 * fragment. onViewCreated sets the order of steps: the body is inflated, the view model is
 * created, its LiveData is observed, and then the listeners are attached. Subclasses must
 * therefore return views and a view model that are ready at that point. Observers write login
 * details, session time and authentication state into the header, the session row and the
 * authenticated container, while clicks open web views, deep links or custom tabs through the host
 * activity.
 */
package com.velbelor.unibetkit.view.nafmenu.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import com.lorveren.kindredkit.util.extensions.runOnActivity
import com.lorveren.kindredkit.util.extensions.setVisibleOrGone
import com.lorveren.kindredkit.widget.menu.MenuFooterView
import com.lorveren.kindredkit.widget.menu.MenuHeaderView
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLink
import com.velbelor.unibetkit.util.GeneralUtils
import com.velbelor.unibetkit.util.RaterUtils
import com.velbelor.unibetkit.view.activity.IBaseActivity
import com.velbelor.unibetkit.view.fragment.BaseFragment
import com.velbelor.unibetkit.view.nafmenu.entity.LoginUserDetails
import com.velbelor.unibetkit.view.nafmenu.entity.SubMenuItemModel
import com.velbelor.unibetkit.view.nafmenu.viewmodel.NafMenuViewModel
import kotlinx.android.synthetic.main.fragment_naf_menu.*

abstract class NafMenuFragment<T : NafMenuViewModel> : BaseFragment(), MenuHeaderView.OnViewItemClickListener,
    MenuFooterView.ViewItemClickListener, View.OnClickListener {
    // Assigned in onViewCreated from createViewModel; onResume reads it, which works because the
    // fragment lifecycle runs onViewCreated before onResume.
    protected lateinit var viewModel: T

    // Null while the fragment is detached; if the host activity exists but does not implement
    // IBaseActivity, this cast throws.
    private val baseActivity: IBaseActivity?
        get() = activity as IBaseActivity?

    abstract fun getMenuItemViews(): ArrayList<View>
    // Called once on each view creation, so a recreated view reassigns viewModel.
    abstract fun createViewModel(): T

    @LayoutRes
    abstract fun getMenuLayout(): Int

    // Receives every view from getMenuItemViews when clicked, and any other clicked view that is
    // not the logout item.
    abstract fun actionOnMenuItem(view: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_naf_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Attaching to container_menu_body right away makes the subclass views exist before
        // initMenuItems sets listeners on them.
        layoutInflater.inflate(getMenuLayout(), container_menu_body, true)

        viewModel = createViewModel()

        // The fragment itself is the lifecycle owner, so the observers follow the fragment's
        // lifecycle rather than the view's.
        subscribeLiveData()

        initMenuHeaderView()

        initMenuItems()

        initMenuFooter()
    }

    // The range is fixed from the count read once; popBackStack is asynchronous, so each iteration
    // queues one pop, and three entries queue three pops.
    fun clearBackStacks() {
        childFragmentManager.run {
            (0 until backStackEntryCount).forEach { _ ->
                popBackStack()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Refreshed on every resume, so the observers repaint balance and login info each time the
        // fragment returns to the foreground.
        viewModel.updateUserData()
    }

    override fun onClick(v: View) {
        // Logout is matched by identity against the layout view; its listener is set in
        // hideOrShowMenuItem, not in initMenuItems.
        if (v == item_menu_logout) {
            baseActivity?.logout()
        } else {
            actionOnMenuItem(v)
        }
    }

    override fun onRateButtonClick() {
        runOnActivity { activity -> RaterUtils.showRateDialog(activity, getString(R.string.app_name)) }
    }

    private fun subscribeLiveData() {
        viewModel.updateLastLoginDetailLiveData.observe(this, loginUserDetailsObserver)
        viewModel.unAuthenticateLiveData.observe(this, notAuthenticateObserver)
        viewModel.checkJurisdictionSE.observe(this, jurisdictionSEObserver)
        viewModel.checkJurisdictionBE.observe(this, jurisdictionBEObserver)
    }

    private fun initMenuHeaderView() {
        menu_header_view?.setOnViewItemClickListener(this)
    }

    private fun initMenuItems() {
        getMenuItemViews().forEach { view ->
            view.setOnClickListener(this)
        }
    }

    private fun initMenuFooter() {
        // The rate button is shown only when GeneralUtils.isGPFlavor returns true, but the footer
        // click listener is attached in every case.
        if (GeneralUtils.isGPFlavor()) {
            item_menu_footer.showRateAppButton(getString(R.string.app_name))
        }

        item_menu_footer.setViewItemClickListener(this)
    }

    protected fun startSubFragment(fragment: BaseFragment, tag: String) {
        startSubFragment(fragment, tag, R.id.main_menu)
    }

    protected fun startSubMenuFragment(
        fragment: BaseFragment,
        tag: String,
        title: String,
        subMenuItemModelList: List<SubMenuItemModel>
    ) {
        // Any existing arguments on the fragment are replaced; the sub fragment reads them back
        // under the "list" and "title" keys.
        val bundle = Bundle()
        // Copied into ArrayList because putSerializable needs a Serializable value and the List
        // interface is not declared Serializable; a two item list becomes a two item ArrayList.
        bundle.putSerializable("list", ArrayList(subMenuItemModelList))
        bundle.putString("title", title)
        fragment.arguments = bundle
        startSubFragment(fragment, tag, R.id.main_menu)
    }

    private val loginUserDetailsObserver = Observer<LoginUserDetails> {
        item_menu_session_info.setLastLoginUsername(it.displayName)
        item_menu_session_info.setLastLoginDateTime(getString(R.string.menu_lastlogin, it.lastLoginTime))
        // Balance, bonus, total, unread count and the userViewMode visibility are applied only
        // when the header view is present.
        menu_header_view?.let { menuHeaderView ->
            menuHeaderView.setBalanceText(it.cash)
            menuHeaderView.setBonusText(it.bonus)
            menuHeaderView.setFoundsText(it.total)
            menuHeaderView.setBubbleNumber(it.unreadMessageCount)
            hideOrShowMenuItem(it.userViewMode)
        }
    }

    private val authenticateObserver = Observer<Boolean> {
        hideOrShowMenuItem(it)
    }

    // The Unit payload carries no data: each emission alone hides the header's balance, bonus and
    // bonus button.
    private val jurisdictionBEObserver = Observer<Unit> {
        menu_header_view.also { view ->
            view.hideBonusBtnHeader()
            view.hideBalanceView()
            view.hideBonusView()
        }
    }

    // Each emitted Long is passed straight to the session row as its session time.
    private val jurisdictionSEObserver = Observer<Long> {
        item_menu_session_info.setSessionTime(it)
    }

    // The emitted flag drives visibility as in the other observers, and the session timer is
    // stopped on every emission, whatever the flag.
    private val notAuthenticateObserver = Observer<Boolean> {
        hideOrShowMenuItem(it)
        item_menu_session_info.stopSessionTime()
    }

    // True makes the authenticated container, logout and session row visible, and false sets them
    // to gone; the logout listener is set again on each call.
    private fun hideOrShowMenuItem(authenticate: Boolean) {
        container_menu_authenticated?.setVisibleOrGone(authenticate)
        item_menu_logout?.setVisibleOrGone(authenticate)
        item_menu_logout.setOnClickListener(this)
        item_menu_session_info?.setVisibleOrGone(authenticate)
    }

    // Deposit, withdraw, message and bonus actions pass false as the external flag, while footer
    // deep links pass IS_OPEN_EXTERNAL_TRUE.
    override fun onDepositClicked() {
        baseActivity?.openWebView(VelbelorDeepLink.CASHIERDEPOSIT, false)
    }

    override fun onWithdrawClicked() {
        baseActivity?.openWebView(VelbelorDeepLink.CASHIERWITHDRAW, false)
    }

    override fun onMessageClicked() {
        baseActivity?.openWebView(VelbelorDeepLink.MYMESSAGES, false)
    }

    override fun onBonusClicked() {
        baseActivity?.openWebView(VelbelorDeepLink.ACTIVEBONUSES, false)
    }

    // Ids without a branch are ignored; both ADM ids share one link, and the twenty-one-plus and
    // eighteen-plus badges open the same responsible gaming deep link.
    override fun onLogoItemClick(id: Int) {
        when (id) {
            R.id.image_menu_footer_kansspel_commissie -> {
                openCustomTab(KANSSPEL_COMMISSIE)
            }
            R.id.image_menu_footer_commission_des_jeux_de_hasard -> {
                openCustomTab(COMMISSION_DES_JEUX_DE_HASARD)
            }
            R.id.image_menu_footer_playsafe -> {
                openCustomTab(PLAY_SAFE)
            }
            R.id.image_menu_footer_twentyoneplus -> {
                openDeepLink(VelbelorDeepLink.RESPONSIBLEGAMING)
            }
            R.id.image_menu_footer_gambling_commission -> {
                openCustomTab(GAMBLING_COMMISSION)
            }
            R.id.image_menu_footer_eighteen_plus -> {
                openDeepLink(VelbelorDeepLink.RESPONSIBLEGAMING)
            }
            R.id.image_menu_footer_spelinspektionen -> {
                openCustomTab(SPELINSPEKTIONEN)
            }
            R.id.image_menu_footer_internalit -> {
                openCustomTab(INTERNAL_IT)
            }
            R.id.image_menu_footer_gamcare -> {
                openCustomTab(GAM_CARE)
            }
            R.id.image_menu_footer_adm_one,
            R.id.image_menu_footer_adm_two -> {
                openCustomTab(ADM)
            }
            R.id.image_menu_footer_mga_md -> {
                openCustomTab(MGA_MD)
            }
            R.id.image_menu_footer_spillemyndigheden -> {
                openCustomTab(SPILLEMYNDIGHEDEN)
            }
        }
    }

    private fun openDeepLink(deepLink: VelbelorDeepLink) {
        // The as? cast gives null for a host that is not IBaseActivity, so nothing opens instead
        // of throwing as baseActivity would.
        runOnActivity { activity ->
            (activity as? IBaseActivity)?.openWebView(deepLink, IS_OPEN_EXTERNAL_TRUE)
        }
    }

    companion object {
        /**
         * Named values for the external flag that openWebView takes as its second argument.
         */
        private const val IS_OPEN_EXTERNAL_TRUE = true
        private const val IS_OPEN_EXTERNAL_FALSE = false
        /**
         * Footer logo targets, chosen by view id in onLogoItemClick and opened with openCustomTab.
         */
        private const val KANSSPEL_COMMISSIE = "https://www.gamingcommission.be/opencms/opencms/jhksweb_nl/home/"
        private const val PLAY_SAFE = "http://playsafe.be/"
        private const val COMMISSION_DES_JEUX_DE_HASARD = "https://www.gamingcommission.be/opencms/opencms/jhksweb_fr/home/index.html"
        private const val GAMBLING_COMMISSION =
            "https://secure.gamblingcommission.gov.uk/PublicRegister/Search/Detail/45322"
        private const val SPELINSPEKTIONEN = "https://www.spelinspektionen.se/"
        private const val INTERNAL_IT = "https://www.sportsbook-operator.example/help/products/sportsbook/sbratios"
        private const val GAM_CARE = "https://www.gamcare.org.uk"
        private const val MGA_MD =
            "https://www.authorisation.mga.org.mt/verification.aspx?company=bc94b87f-4538-4f76-a9da-42c36e48c7eb"
        private const val ADM = "https://www.adm.gov.it/"
        private const val SPILLEMYNDIGHEDEN = "https://spillemyndigheden.dk/"
    }
}
