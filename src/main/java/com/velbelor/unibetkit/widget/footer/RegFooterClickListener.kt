/*
 * One callback for each tappable item in the footers, for the host to act on.
 */
package com.velbelor.unibetkit.widget.footer

/**
 * Taps shared by the UK and Irish regulatory footers.
 */
interface RegFooterClickListener {
    fun onResponsibleGamingClicked()
    fun onTCClicked()
    fun onPrivacyPolicyClicked()
    fun onEighteenPlusClicked()
    fun onRemoteGamblingClicked()
    fun onGamStopClicked()
}
