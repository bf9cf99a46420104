/*
 * Routes each UK footer tap to a WebOpener, the same way the IE listener does for shared
 * callbacks: help and regulator pages go to custom tabs, and terms, privacy and responsible gaming
 * deep links go to a web view.
 */
package com.velbelor.unibetkit.widget.footer

import com.velbelor.unibetkit.unibetenum.VelbelorDeepLink
import com.velbelor.unibetkit.widget.WebOpener

class UKRegFooterListener(val webOpener: WebOpener) : UKRegFooter.ClickListener {

    override fun onResponsibleGamingClicked() {
        webOpener.openCustomTab(RegFooter.URL_WHEN_TO_STOP)
    }

    override fun onTCClicked() {
        webOpener.openWebView(VelbelorDeepLink.TERMSANDCONDITIONS, fullScreen = false)
    }

    override fun onPrivacyPolicyClicked() {
        webOpener.openWebView(VelbelorDeepLink.PRIVACYPOLICY, fullScreen = false)
    }

    override fun onEighteenPlusClicked() {
        // This is the only full-screen web view among these handlers.
        webOpener.openWebView(VelbelorDeepLink.RESPONSIBLEGAMING, fullScreen = true)
    }

    override fun onRemoteGamblingClicked() {
        webOpener.openCustomTab(RegFooter.URL_REMOTE_GAMBLING)
    }

    override fun onGamStopClicked() {
        webOpener.openCustomTab(RegFooter.URL_GAM_STOP)
    }

    override fun onGamblingCommissionClicked() {
        // The commission register page is written inline here rather than kept as a RegFooter
        // constant.
        webOpener.openCustomTab("https://secure.gamblingcommission.gov.uk/PublicRegister/Search/Detail/45322")
    }
}
