/*
 * Shows the lobby's account submenu as five menu rows, and one click listener routes each row by
 * its view id. Most rows open an AccountSubFragment of a matching type inside the parent fragment.
 * The gaming-activity row, and the bonuses row in the BE jurisdiction, instead ask the host
 * activity, as a MenuListener, to open a web view.
 */
package com.velbelor.casino.views.lobby.fragments.submenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lorveren.kindredkit.widget.menu.MenuItemView
import com.velbelor.casino.R
import com.velbelor.casino.views.lobby.fragments.BaseLobbyFragment
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLink
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLinkInterface

class AccountFragment : BaseLobbyFragment() {
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
          inflater.inflate(R.layout.fragment_menu_account, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val menuBonuses =  view.findViewById<MenuItemView>(R.id.account_bonuses_menu_item)
    // In the BE jurisdiction the bonuses row shows an external-link icon, because the listener
    // sends that row to a web view instead of a sub page.
    showExternalLinkForBeUser(menuBonuses)

    val accountMenuDetail: MenuItemView = requireView().findViewById(R.id.account_detail_menu_item)
    initMenuItem(accountMenuDetail)

    val accountMenuTransactions: MenuItemView = requireView().findViewById(R.id.account_money_menu_item)
    initMenuItem(accountMenuTransactions)

    val accountMenuBonuses: MenuItemView = requireView().findViewById(R.id.account_bonuses_menu_item)
    initMenuItem(accountMenuBonuses)

    val accountMenuCasinoAndGamesActivity: MenuItemView = requireView().findViewById(R.id.casino_and_games_activity_menu_item)
    initMenuItem(accountMenuCasinoAndGamesActivity)

    val accountMenuResponsibleGaming:MenuItemView = requireView().findViewById(R.id.responsible_gaming_menu_item)
    initMenuItem(accountMenuResponsibleGaming)


    getMenuListener()?.setToolbarTitle(getString(R.string.menu_account))
  }

  override fun onResume() {
    super.onResume()
    // The title is set again on every resume, so it comes back whenever this fragment returns to
    // the foreground.
    getMenuListener()?.setToolbarTitle(getString(R.string.menu_account))
  }

  override fun notifyDataReloaded() = Unit

  private fun initMenuItem(menuItemView: MenuItemView?) {
    // If the clicked view is null the id becomes 0, which matches no branch of the listener, so
    // the click does nothing.
    menuItemView?.setOnClickListener{ listener.onMenuItemClick(it?.id ?: 0) }
  }

  private fun showExternalLinkForBeUser(menuItemView: MenuItemView?) {
    if(GlobalVariables.isJurisdictionBE())
    menuItemView?.setRightIcon(R.drawable.external_link)
  }

  /**
   * Chooses the action from the clicked row's view id; any other id is ignored.
   */
  private val listener = object : ViewItemClickListener {
    override fun onMenuItemClick(id: Int) {
      when(id) {
        R.id.account_detail_menu_item -> {
          startSubFragment(AccountSubFragment.TYPE_MY_DETAIL)
        }
        R.id.account_money_menu_item -> {
          startSubFragment(AccountSubFragment.TYPE_MY_MONEY)
        }
        R.id.account_bonuses_menu_item -> {
          if (GlobalVariables.isJurisdictionBE()){
            // Passes true for showOpenExternal here, but the gaming-activity link below passes
            // false.
            getMenuListener()?.openWebView(VelbelorDeepLink.CASINOPROMOTIONS, true)
          }else {
            startSubFragment(AccountSubFragment.TYPE_BONUSES)

          }
        }
        R.id.casino_and_games_activity_menu_item -> {
          getMenuListener()?.openWebView(VelbelorDeepLink.MYGAMINGACTIVITY, false)
        }
        R.id.responsible_gaming_menu_item -> {
          startSubFragment(AccountSubFragment.TYPE_RESPONSIBLE_GAMING)
        }
      }
    }
  }

  // Opens the account sub page for the given sub type
  private fun startSubFragment(@AccountSubType accountSubType: Int) =
    startSubFragment(AccountSubFragment.newInstance(accountSubType), AccountSubFragment.TAG)

  /**
   * Does nothing when there is no parent fragment. The transaction uses the parent's child
   * manager, so the sub page replaces main_menu there and is added to the back stack under the
   * tag, and going back plays the pop animations.
   */
  private fun startSubFragment(fragment: Fragment, tag: String) {
      val containerFragment = parentFragment
      containerFragment?.let{
        with(containerFragment.childFragmentManager.beginTransaction()) {
          setCustomAnimations(
                  R.anim.fragment_enter, R.anim.fragment_exit,
                  R.anim.fragment_pop_enter,
                  R.anim.fragment_pop_exit
          )
          replace(R.id.main_menu, fragment)
          addToBackStack(tag)
          commit()
        }
      }
    }

  /**
   * Gives null when the fragment is detached, so every getMenuListener()?. call is then skipped.
   * An attached host activity must implement MenuListener for the cast to succeed.
   */
  private fun getMenuListener(): MenuListener? = activity as MenuListener?

  interface ViewItemClickListener {
    fun onMenuItemClick(id: Int)
  }
  interface MenuListener {
    fun setToolbarTitle(title:String)
    fun openWebView(deepLink: VelbelorDeepLinkInterface, showOpenExternal: Boolean)
  }
  companion object {
    val TAG: String = AccountFragment::class.java.simpleName

    fun newInstance() = AccountFragment()
  }
}
