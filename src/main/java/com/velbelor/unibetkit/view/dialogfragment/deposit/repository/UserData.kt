/*
 * Process-wide holder of the current user profile, which can be set only from within this module.
 */
package com.velbelor.unibetkit.view.dialogfragment.deposit.repository

object UserData {
    var user: UserProfile? = null
        internal set
}
