/*
 * Hosts a non-swipeable view pager with a bottom tab menu and a shared toolbar, whose contents
 * follow LiveData from NafActivityViewModel: unauthenticated state, user balance, or the menu or
 * sub-menu title. Subclasses supply the layout, views and menu page index, and must build
 * viewPagerAdapter in initViewPager, because onCreate subscribes observers and requests user data
 * right after it. Back presses go first to the current page fragment, then fall back to the home
 * tab or send the task to the background.
 */
package com.velbelor.unibetkit.view.nafbase.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.lorveren.kindredkit.widget.bottomtabs.TabMenuView
import com.lorveren.kindredkit.widget.toolbar.KindredToolbar
import com.velbelor.unibetkit.view.activity.BaseActivity
import com.velbelor.unibetkit.view.fragment.BaseFragment
import com.velbelor.unibetkit.view.nafbase.adapters.NafViewPagerAdapter
import com.velbelor.unibetkit.view.nafbase.entity.UserBalanceEntity
import com.velbelor.unibetkit.view.nafbase.viewmodel.NafActivityViewModel
import com.velbelor.unibetkit.view.nafmenu.fragment.NafMenuFragment
import com.velbelor.unibetkit.widget.viewpager.NonSwipeableViewPager

abstract class BaseNafActivity : BaseActivity(), KindredToolbar.ToolbarOnClickListener, View.OnClickListener {

    protected lateinit var nafActivityViewModel: NafActivityViewModel
    abstract fun initViewPager()
    abstract val menuTitle: String
    abstract val layoutRes: Int
    protected lateinit var viewPagerAdapter: NafViewPagerAdapter

    abstract val menuIndex: Int

    abstract val  nafToolbar : KindredToolbar
    abstract val tabMenuView : TabMenuView
    abstract val  nafViewpager: NonSwipeableViewPager

    private val menuTabSelectedOberver = Observer<Unit> {
        setMenuToolbarTitle()
    }

    /**
     * Precondition: the page at menuIndex must be a NafMenuFragment, otherwise the cast throws
     * ClassCastException.
     */
    protected fun resetMenuView() {
        nafViewpager.setCurrentItem(menuIndex)

        val viewPageFragment = viewPagerAdapter.getItem(nafViewpager.currentItem)
        (viewPageFragment as NafMenuFragment<*>).clearBackStacks()
    }

    private val notAuthenticateObserver = Observer<Unit> {
        nafToolbar.setUnauthenticated()
    }
    fun isMenuTabSelected(): Boolean {
        if (nafViewpager.currentItem == menuIndex) {
            return true
        } else {
            return false
        }
    }

    fun openTab(tabIndex:Int){
        nafViewpager.setCurrentItem(tabIndex)
    }

    /**
     * The view model decides what to publish. The observers below then either set the balance or
     * refresh the menu title.
     */
    protected fun updateToolbarTitle(){
        nafActivityViewModel.updateUserData(isMenuTabSelected())
    }

    private val userBalanceObserver = Observer<UserBalanceEntity> { userBalanceEntity ->
        setHomeToolbarTitle(userBalanceEntity)
    }
    fun setSubMenuTitleAnBackButtonOnToolbar(title: String) {
        nafToolbar.setTitleAndBackButton(title, this)
    }


    /**
     * A BaseFragment returns false when it did not consume the press. Then the menu tab
     * backgrounds the task and any other tab jumps to index 0. Non-BaseFragment pages use the
     * default activity behaviour.
     */
    override fun onBackPressed() {
        val viewPageFragment = viewPagerAdapter.getItem(nafViewpager.currentItem)
        if (viewPageFragment is BaseFragment) {
            val result = viewPageFragment.onBackPressed()
            if (!result) {
                if (isMenuTabSelected()) {
                    moveTaskToBack(true)
                } else {
                    openTab(TAB_INDEX_HOME)
                }
            }
        } else {
            super.onBackPressed()
        }

        // Runs after every branch and passes true when the current page's child back stack is
        // empty, together with the menu-tab flag.
        nafActivityViewModel.checkBackStackEntryCount(viewPageFragment.childFragmentManager.backStackEntryCount == BACK_STACK_ENTRY_COUNT, isMenuTabSelected())
    }

    override fun onClick(view: View?) {
        onBackPressed()
    }

   /**
    * Order matters: the view model must exist before the toolbar and pager are set up, and the
    * adapter must exist before observers fire.
    */
   override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
        nafActivityViewModel = ViewModelProviders.of(this).get(NafActivityViewModel::class.java)
        initToolbar()
        initViewPager()
        subscribeOberver()
        updateToolbarTitle()
    }

    // Descends through the last child fragments until one whose child has an empty back stack
    private fun getFragmentChildManager(currentFragment: Fragment): FragmentManager {
        // last() throws NoSuchElementException if a fragment on the path has no child fragments.
        // Recursion stops at the first level whose last child has nothing on its back stack.
        if(currentFragment.childFragmentManager.fragments.last().childFragmentManager.backStackEntryCount == 0){
            return currentFragment.childFragmentManager
        }else{
            return getFragmentChildManager(currentFragment.childFragmentManager.fragments.last())
        }
    }

    private fun initToolbar() {
        setSupportActionBar(nafToolbar)
        nafToolbar.setToolbarClickListener(this@BaseNafActivity)
    }


    private fun isShowingMainMenu():Boolean{
        return viewPagerAdapter.isRootFragment(menuIndex)
    }

    private fun setHomeToolbarTitle(userBalanceEntity:UserBalanceEntity){
        nafToolbar.setAuthenticatedUserBalance(userBalanceEntity.isJurisdictionUK,userBalanceEntity.cash,
            userBalanceEntity.bonus, userBalanceEntity.total)
    }

    /**
     * On the menu tab's root fragment the fixed menuTitle is shown. Deeper in the menu, the title
     * of the innermost visible fragment is shown with a back button.
     */
    private fun setMenuToolbarTitle(){
        if(isShowingMainMenu() ){
            nafToolbar.setTitle(menuTitle)
        }else{
            updateSubMenuItemTitleOnToolbar()
        }
    }

    private fun updateSubMenuItemTitleOnToolbar() {
        val currentFragmentManager = getFragmentChildManager(viewPagerAdapter.getItem(nafViewpager.currentItem))
        updateSubMenuTitle(currentFragmentManager.fragments.lastOrNull())
    }

    private fun updateSubMenuTitle(currentFragment: Fragment?) {
        // With no fragment or no "title" argument, toString() on null produces the text "null",
        // which becomes the toolbar title.
        val title = currentFragment?.arguments?.get("title")
        setSubMenuTitleAnBackButtonOnToolbar(title.toString())
    }

    /**
     * All three observers are bound to this activity's lifecycle, so updates arrive only while it
     * is at least started.
     */
    private fun subscribeOberver() {
        nafActivityViewModel.unAuthenticateLiveData.observe(this@BaseNafActivity, notAuthenticateObserver)
        nafActivityViewModel.userBalanceLiveData.observe(this@BaseNafActivity, userBalanceObserver)
        nafActivityViewModel.menuTabSelectedLiveData.observe(this@BaseNafActivity, menuTabSelectedOberver)
    }
    companion object {
        private const val TAB_INDEX_HOME = 0
        private const val  BACK_STACK_ENTRY_COUNT = 0
    }
}
