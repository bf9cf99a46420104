/*
 * Shows a help-and-information menu where most entries open a web page through the host activity
 * and one entry toggles fingerprint login through a dialog. onCreateView inflates the layout, and
 * onViewCreated sets which entries are visible and attaches one shared click listener; onResume
 * sets the toolbar title. Every tap goes through actionOnMenuItem, which picks the action by view
 * id. Two entries are set up only when the Italian-jurisdiction check passes, and the fingerprint
 * entry is shown only for an authenticated user on a device that supports it.
 */
package com.velbelor.casino.views.lobby.fragments.submenu

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorveren.kindredkit.widget.AlertDialogBuilderHelper
import com.lorveren.kindredkit.widget.menu.MenuItemView
import com.velbelor.casino.R
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import com.velbelor.casino.views.lobby.fragments.BaseLobbyFragment
import com.velbelor.unibetkit.cachemanager.authentication.AuthManager
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLink
import com.velbelor.unibetkit.view.activity.IBaseActivity
import com.velbelor.unibetkit.view.authentication.fingerprint.FingerprintHelper
import kotlinx.android.synthetic.main.fragment_menu_helpand_info.*

class HelpAndInfoMenuFragment : BaseLobbyFragment() {

    companion object {
        val TAG: String = HelpAndInfoMenuFragment::class.java.simpleName
        fun newInstance(): HelpAndInfoMenuFragment {
            return HelpAndInfoMenuFragment()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_menu_helpand_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    // The cast throws if the host is not a LobbyActivity. The title is set again on every resume,
    // so it comes back when the user returns to this screen.
    override fun onResume() {
        super.onResume()
        (activity as LobbyActivity).let { lobbyActivity ->
            lobbyActivity.setToolbarTitle(getString(R.string.menu_help_and_info))
        }
    }

    // The fingerprint entry gets the listener but its visibility is left to
    // checkFingerprintAuthenticationAvailable. When isJurisdictionIT is false, the legal-aspect
    // and payout entries get no listener and keep the visibility the layout gives them.
    private fun initUI() {
        checkFingerprintAuthenticationAvailable()
        initMenuItem(velbelor_website_menu_item)
        initMenuItem(contact_us_menu_item)
        initMenuItem(help_menu_item)
        initMenuItem(terms_and_conditions_menu_item)
        initMenuItem(privacy_policy_menu_item)
        if (GlobalVariables.isJurisdictionIT()) {
            initMenuItem(legal_aspect_menu_item)
            initMenuItem(info_payout_menu_item)
        }
        initMenuItem(know_when_to_stop_menu_item)
        initMenuItem(test_your_profile_menu_item)
        fingerprint_login_menu_item.setOnClickListener(mMenuItemClickListener)
    }

    // Forces the entry visible whatever the layout says, and attaches the shared listener.
    private fun initMenuItem(menuItemView: MenuItemView) {
        menuItemView.visibility = View.VISIBLE
        menuItemView.setOnClickListener(mMenuItemClickListener)
    }

    private fun checkFingerprintAuthenticationAvailable() {
        // Both checks must pass: a device that supports fingerprints with a logged-out user still
        // gets GONE.
        fingerprint_login_menu_item.visibility = if(FingerprintHelper.isFingerprintAuthenticationAvailable() && GlobalVariables.isAuthenticated()) View.VISIBLE else View.GONE
    }

    // As a property initializer this runs when the fragment is constructed, so it is already set
    // when initUI attaches it in onViewCreated.
    private val mMenuItemClickListener = View.OnClickListener {
        actionOnMenuItem(it)
    }


    // The cast throws if the host does not implement IBaseActivity. Ids not listed fall through
    // and do nothing. The second openWebView argument is false only for terms and conditions and
    // the gambling profile.
    private fun actionOnMenuItem(view: View) {
        val activity = activity as IBaseActivity
        when (view.id) {
            R.id.velbelor_website_menu_item -> activity.openWebView(VelbelorDeepLink.UNIBETWEBSITE, true)
            R.id.contact_us_menu_item -> activity.openWebView(VelbelorDeepLink.CONTACTUS, true)
            R.id.help_menu_item -> activity.openWebView(VelbelorDeepLink.HELP, true)
            R.id.terms_and_conditions_menu_item -> activity.openWebView(VelbelorDeepLink.TERMSANDCONDITIONS, false)
            R.id.privacy_policy_menu_item -> activity.openWebView(VelbelorDeepLink.PRIVACYPOLICY, true)
            R.id.legal_aspect_menu_item -> activity.openWebView(VelbelorDeepLink.LEGALASPECT, true)
            R.id.info_payout_menu_item -> activity.openWebView(VelbelorDeepLink.INFOPAYOUT, true)
            R.id.know_when_to_stop_menu_item -> activity.openWebView(VelbelorDeepLink.RESPONSIBLEGAMING, true)
            R.id.test_your_profile_menu_item -> activity.openWebView(VelbelorDeepLink.GAMBLINGPROFILE, false)
            R.id.fingerprint_login_menu_item -> showFingerprintLoginSettingsDialog()
        }
    }

    // Reads the enabled flag once and uses it for both the button label and the new value. For
    // example, with the flag true the button reads deactivate, and pressing it stores false.
    // Cancel only dismisses and changes nothing.
    private fun showFingerprintLoginSettingsDialog() {
        val fingerprintAuthenticationEnabled = AuthManager.getInstance().isFingerprintAuthenticationEnabled
        val optionTextId = if(fingerprintAuthenticationEnabled) R.string.fingerprint_login_menu_deactivate else R.string.fingerprint_login_menu_activate
        AlertDialogBuilderHelper(activity)
                .setMessage(R.string.fingerprint_login_menu_text)
                .setOption2Btn(optionTextId, DialogInterface.OnClickListener { _, _ ->
                    AuthManager.getInstance().isFingerprintAuthenticationEnabled = !fingerprintAuthenticationEnabled
                    // Cleared on every toggle, whichever direction it went.
                    AuthManager.getInstance().showEnableFingerprintAuthenticationDialog = false
                })
                .setOption1Btn(R.string.alert_btn_cancel, DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
                .createAndShow()
    }

    // This screen has nothing to refresh when data is reloaded.
    override fun notifyDataReloaded() {}
}
