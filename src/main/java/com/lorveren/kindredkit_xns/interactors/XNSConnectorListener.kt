/*
 * XNSConnector calls these on the main thread, one method per known event type.
 */
package com.lorveren.kindredkit_xns.interactors

/**
 * Receives the XNS events that concern the screen.
 */
interface XNSConnectorListener {
    fun customerLogOut()
    fun customerProfileChanged()
    fun sportsBookEventTransaction()
    fun showSMSVerificationDialog()
    fun hideSMSVerificationDialog()
}
