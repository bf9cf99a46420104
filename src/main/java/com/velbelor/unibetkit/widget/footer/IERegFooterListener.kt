/*
 * Routes each IE footer tap to a WebOpener: outside help and regulator pages open in custom tabs,
 * while terms, privacy and responsible gaming deep links open in a web view.
 */
package com.velbelor.unibetkit.widget.footer

import com.velbelor.unibetkit.unibetenum.VelbelorDeepLink
import com.velbelor.unibetkit.widget.WebOpener

class IERegFooterListener(val webOpener: WebOpener) : IERegFooter.ClickListener {

    override fun onResponsibleGamingClicked() {
        webOpener.openCustomTab(RegFooter.URL_WHEN_TO_STOP)
    }

    override fun onTCClicked() {
        webOpener.openWebView(VelbelorDeepLink.TERMSANDCONDITIONS, fullScreen = false)
    }

    override fun onPrivacyPolicyClicked() {
        webOpener.openWebView(VelbelorDeepLink.PRIVACYPOLICY, fullScreen = false)
    }

    /**
     * Only this tap opens its web view full screen.
     */
    override fun onEighteenPlusClicked() {
        webOpener.openWebView(VelbelorDeepLink.RESPONSIBLEGAMING, fullScreen = true)
    }

    override fun onRemoteGamblingClicked() {
        webOpener.openCustomTab(RegFooter.URL_REMOTE_GAMBLING)
    }

    override fun onGamStopClicked() {
        webOpener.openCustomTab(RegFooter.URL_GAM_STOP)
    }

}
