/*
 * Builds a minimal NAF app on the kit's BaseNafActivity and tests its tab and menu navigation.
 * NafShell lazily creates its toolbar, view pager and tab bar inside one vertical column in the
 * content frame. The pager holds two pages, HomeTab and ShellMenu; ShellMenu's one item opens
 * DetailsMenu as a sub-menu whose link row opens a custom tab. The tests open the shell, switch
 * tabs through the tab bar's children, go into the sub-menu and back, and, once logged in, read
 * the balances from the toolbar and menu header.
 */
package com.velbelor.unibetkit

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.lorveren.kindredkit.widget.bottomtabs.TabMenuView
import com.lorveren.kindredkit.widget.toolbar.KindredToolbar
import com.velbelor.casino.AppTest
import com.velbelor.unibetkit.app.VelbelorAppConfigureManager
import com.velbelor.unibetkit.api.ApiVelbelorFactory
import com.velbelor.unibetkit.api.BodyWithErrorCodeCallback
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.view.fragment.BaseFragment
import com.velbelor.unibetkit.view.nafbase.activity.BaseNafActivity
import com.velbelor.unibetkit.view.nafbase.adapters.NafViewPagerAdapter
import com.velbelor.unibetkit.view.nafmenu.entity.SectionHeader
import com.velbelor.unibetkit.view.nafmenu.entity.SubItemExternalLink
import com.velbelor.unibetkit.view.nafmenu.entity.SubMenuItemModel
import com.velbelor.unibetkit.view.nafmenu.fragment.NafMenuFragment
import com.velbelor.unibetkit.view.nafmenu.fragment.NafSubMenuFragment
import com.velbelor.unibetkit.view.nafmenu.viewmodel.NafMenuViewModel
import com.velbelor.unibetkit.widget.viewpager.NonSwipeableViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.velbelor.casino.R as AppR

/** A NAF app's shell: a home tab and the menu tab, whose "My details" opens a sub-menu. */
class NafShell : BaseNafActivity() {
    /**
     * Created on first use and added to the content frame then, so whichever of the three lazy
     * views is asked for first also creates the column; the views stack in the order they are
     * first touched.
     */
    private val column by lazy { LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; this@NafShell.findViewById<FrameLayout>(R.id.content).addView(this) } }
    override val layoutRes = R.layout.activity_webwrapper
    override val menuTitle = "Menu"
    /**
     * Index 1 is the second page, ShellMenu, matching the page order in initViewPager.
     */
    override val menuIndex = 1
    override val nafToolbar by lazy { KindredToolbar(this).also { column.addView(it) } }
    /**
     * The pager gets a generated id because its fragment pages need a container id. With height 0
     * and weight 1 it takes the space left between toolbar and tab bar.
     */
    override val nafViewpager by lazy { NonSwipeableViewPager(this).apply { id = View.generateViewId(); column.addView(this, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)) } }
    override val tabMenuView by lazy { TabMenuView(this).also { column.addView(it) } }

    override fun initViewPager() {
        viewPagerAdapter = NafViewPagerAdapter(supportFragmentManager, listOf(HomeTab(), ShellMenu()))
        nafViewpager.adapter = viewPagerAdapter
        // One text tab per page, in page order, so the tests click child 1 for the menu.
        listOf("Home", "Menu").forEach { tabMenuView.addView(TextView(this).apply { text = it }) }
        // The page switches before the toolbar title updates, so the title follows the newly
        // selected tab.
        tabMenuView.onTabSelectedListener = { openTab(it); updateToolbarTitle() }
    }

    /** As the lobby does: the profile and balance are fetched, then shown. */
    override fun reloadData() {
        // The profile is fetched only when logged in; on error the toolbar is left as it is.
        super.reloadData()
        if (GlobalVariables.isAuthenticated()) ApiVelbelorFactory.get().getCustomerProfile(object : BodyWithErrorCodeCallback<Any> {
            override fun onSuccess(result: Any?) = updateToolbarTitle()
            override fun onError(statusCode: Int) {}
        })
    }

    /**
     * Only login is wired; the other toolbar actions do nothing in this shell.
     */
    override fun onLoginClick(view: View) = popupLogin()
    override fun onRegisterClick(view: View) {}
    override fun onBalanceClick(view: View) {}
    override fun onDepositClick(view: View) {}
    override fun onLogoClick(view: View) {}
}

class HomeTab : BaseFragment() {
    /**
     * The page's single text, which the first test expects as the whole home page.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = TextView(context).apply { text = "Home page" }
}

class ShellMenu : NafMenuFragment<NafMenuViewModel>() {
    override fun getMenuLayout() = AppR.layout.fragment_menu_account
    /**
     * The one menu item view whose clicks reach actionOnMenuItem.
     */
    override fun getMenuItemViews() = arrayListOf(requireView().findViewById<View>(AppR.id.account_detail_menu_item))
    override fun createViewModel() = ViewModelProviders.of(this).get(NafMenuViewModel::class.java)
    /**
     * Opens DetailsMenu under the tag "details" with the "My details" title. Its rows are a
     * section header, then an external link, so the sub-menu shows two texts and the link is child
     * 1.
     */
    override fun actionOnMenuItem(view: View) = startSubMenuFragment(DetailsMenu(), "details", getString(AppR.string.menu_my_details),
        listOf(SectionHeader(AppR.string.menu_my_details), SubItemExternalLink(AppR.string.menu_edit_details, "https://www.site.example/details")))
}

class DetailsMenu : NafSubMenuFragment() {
    override fun onItemSelected(itemModel: SubMenuItemModel) {
        // Only external link rows are handled; other item kinds are ignored.
        if (itemModel is SubItemExternalLink) openCustomTab(itemModel.link)
    }
}

@RunWith(RobolectricTestRunner::class)
class NafShellTest : AppTest() {
    @Test
    fun tabsShowHomeAndTheMenuWhoseSubMenuItemOpensItsLink() {
        val shell = open(Intent(app, NafShell::class.java)) as NafShell
        // Texts of the page the pager currently shows, taken as the adapter's fragment at
        // currentItem.
        fun page() = texts((shell.nafViewpager.adapter as NafViewPagerAdapter).getItem(shell.nafViewpager.currentItem).requireView())
        assertEquals(listOf("Home page"), page())
        shell.tabMenuView.getChildAt(1).performClick()
        // Lets the page switch and the fragment's view settle before it is read.
        run(50)
        assertTrue(shell.isMenuTabSelected())
        assertTrue(page().containsAll(listOf("My details", "My money")))

        shell.findViewById<View>(AppR.id.account_detail_menu_item).performClick()
        run(50)
        val subMenu = shell.findViewById<ViewGroup>(R.id.sub_menu_content)
        assertEquals(listOf("My details", "Edit details"), texts(subMenu))
        assertTrue(texts(shell.nafToolbar).contains("My details"))
        subMenu.getChildAt(1).performClick()
        // The link click starts an activity whose data is the link; Robolectric records it as the
        // next started activity.
        assertEquals("https://www.site.example/details", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun backOutOfTheSubMenuRestoresTheMenuToolbar() {
        val shell = open(Intent(app, NafShell::class.java)) as NafShell
        shell.tabMenuView.getChildAt(1).performClick()
        run(50)
        // Captured after the switch to the menu tab, so back from the sub-menu must restore
        // exactly this toolbar.
        val menuToolbar = texts(shell.nafToolbar)
        shell.findViewById<View>(AppR.id.account_detail_menu_item).performClick()
        run(50)
        shell.onBackPressed()
        run(50)
        assertEquals(menuToolbar, texts(shell.nafToolbar))
    }

    @Test
    fun loggedInToolbarAndMenuHeaderShowTheBalances() {
        startBackend()
        // The mock environment is chosen before the shell opens, so its calls go to the local
        // backend server.
        VelbelorAppConfigureManager.getInstance().environment = VelbelorAppConfigureManager.Environment.MOCK
        val shell = open(Intent(app, NafShell::class.java)) as NafShell
        // The shell becomes the current activity for the inherited helpers used next.
        activity = shell
        logIn("uk_oliver", "Lobby2024!")
        // Waits for both balances in the toolbar: 250.00 and 20.00 add up to the 270.00 the menu
        // header must also show.
        runUntil { texts(shell.nafToolbar).containsAll(listOf("£250.00", "£20.00")) }
        shell.tabMenuView.getChildAt(1).performClick()
        run(50)
        val header = texts(shell.findViewById(R.id.menu_header_view))
        assertTrue(header.toString(), header.containsAll(listOf("£250.00", "£20.00", "£270.00")))
        val session = texts(shell.findViewById(R.id.item_menu_session_info))
        assertTrue(session.toString(), session.any { "Oliver" in it })
    }
}
