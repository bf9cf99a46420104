/*
 * Callback that asks the host to open the terms and conditions for a tournament id.
 */
package com.velbelor.casino.widgets.tournament

/**
 * The host of a tournament detail: opens the terms of the tournament with this id.
 */
interface TNDetailHeaderListener {
    fun launchTermsConditionsDialogFragment(tNID: Int)
}
