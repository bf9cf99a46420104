/*
 * Shows two switches, one for each license consent, plus a description whose tagged link opens the
 * help page. On each resume the switch states are read from the consent response cached in
 * AuthManager. The listeners are detached while the states are set and attached afterwards, so
 * that setting them does not send updates. Flipping a switch writes YES or NO into the matching
 * Consent and sends it through the API. On success the lobby is repopulated.
 */
package com.velbelor.casino.views.lobby.fragments.submenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.lorveren.kindredkit.util.extensions.initLinks
import com.velbelor.casino.R
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import com.velbelor.casino.views.lobby.fragments.BaseLobbyFragment
import com.velbelor.unibetkit.api.ApiVelbelorFactory
import com.velbelor.unibetkit.api.BodyCallback
import com.velbelor.unibetkit.api.casino.models.data.LicenseStatusTypeEnum
import com.velbelor.unibetkit.api.casino.models.data.LicenseTypeEnum
import com.velbelor.unibetkit.api.models.response.Consent
import com.velbelor.unibetkit.api.models.response.ConsentResponse
import com.velbelor.unibetkit.cachemanager.authentication.AuthManager
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLink
import com.velbelor.unibetkit.widget.WebOpener
import kotlinx.android.synthetic.main.fragment_menu_license_settings.*

class LicenseSettingsFragment : BaseLobbyFragment() {
    // Marker inside the description text that initLinks turns into a tappable link opening the
    // help page.
    private var HELP_CENTRE_TAG = "#helpCentre"

    companion object {
        val TAG: String = "LicenseSettingsFragment"
    }

    private fun initSwitchUI() {
        // The shared format string takes two arguments, the product name and then the license type
        // text, so both switches share one wording.
        license_a_menu_switch.title = String.format(getString(R.string.menu_license_settings_switch), getString(R.string.license_product_a), getString(R.string.license_type_text_a))
        license_b_menu_switch.title = String.format(getString(R.string.menu_license_settings_switch), getString(R.string.license_product_b), getString(R.string.license_type_text_b))
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_menu_license_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    // Without an attached activity nothing is updated. With one, the switches are re-read on every
    // resume, so they reflect the cached consents as they are now.
    override fun onResume() {
        super.onResume()
        if (activity != null) {
            (activity as LobbyActivity).let { lobbyActivity ->
                lobbyActivity.setToolbarTitle(getString(R.string.menu_license_settings))
                updateSwitchUI()
            }
        }

    }

    override fun notifyDataReloaded() {
        //Nothing to do
    }

    private fun initUI() {
        // With the `as?` cast, a host that is not a WebOpener makes the link tap do nothing rather
        // than throw.
        license_settings_description.initLinks(
            arrayOf(HELP_CENTRE_TAG to {
                (activity as? WebOpener)?.openWebView(VelbelorDeepLink.HELP, true)
            }))
        initSwitchUI()
    }

    // A null consent sends no request. On success the lobby is repopulated to follow the new
    // consent, also when this screen was left before the answer came; errors are ignored.
    private fun updateConsentStatus(consent: Consent?) {
        consent?.let { consentItem ->
            val lobbyActivity = activity as LobbyActivity
            // lobbyActivity is captured before the request, and the callback checks isDestroyed on
            // that captured instance before populating.
            ApiVelbelorFactory.get().updateConsentStatus(consentItem,
                    object : BodyCallback<ConsentResponse> {
                        override fun onError() {
                            //Nothing to do
                        }

                        override fun onSuccess(result: ConsentResponse) {
                            if (!lobbyActivity.isDestroyed) {
                                lobbyActivity.populateLobby()
                            }
                        }
                    })
        }
    }

    // A license counts as on only when a consent with its name exists and its value equals YES. A
    // missing response, a missing list, a missing entry or any other value leaves the switch off.
    private fun updateSwitchUI() {
        val consentResponse = AuthManager.getInstance().consentResponse
        val consentsList = consentResponse?._embedded?.consents
        val isLicenseAOn: Boolean = consentsList?.find {
            it.name == LicenseTypeEnum.LICENSE_A.value
        }?.value == LicenseStatusTypeEnum.YES.value
        val isLicenseBOn: Boolean = consentsList?.find {
            it.name == LicenseTypeEnum.LICENSE_B.value
        }?.value == LicenseStatusTypeEnum.YES.value
        //We need to clear the listeners on the switches before setting the value
        license_a_menu_switch.onCheckedChangeListener = null
        license_b_menu_switch.onCheckedChangeListener = null
        license_a_menu_switch.setChecked(isLicenseAOn)
        license_b_menu_switch.setChecked(isLicenseBOn)
        //We need to add the listeners for the switches AFTER setting the default value
        license_a_menu_switch.onCheckedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            updateUserLicenseSettings(LicenseTypeEnum.LICENSE_A, isChecked)
        }
        license_b_menu_switch.onCheckedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            updateUserLicenseSettings(LicenseTypeEnum.LICENSE_B, isChecked)
        }
    }

    // The consent is looked up by name in the response held by AuthManager, and its value is
    // changed on that object before sending. If no consent has this name, updateConsentStatus
    // receives null and no request is made.
    private fun updateUserLicenseSettings(licenseType: LicenseTypeEnum, isChecked: Boolean) {
        val consentResponse = AuthManager.getInstance().consentResponse
        val consent = consentResponse?._embedded?.consents?.find { it.name == licenseType.value }
        consent?.apply {
            this.value = if (isChecked) LicenseStatusTypeEnum.YES.value else LicenseStatusTypeEnum.NO.value
        }
        updateConsentStatus(consent)
    }
}
