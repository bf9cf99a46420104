/*
 * Process-wide holder of the current user configuration, which can be written only from within
 * this module.
 */
package com.velbelor.unibetkit.view.dialogfragment.deposit.repository

object LocationData {
    var location: UserConfiguration? = null
        internal set
}
