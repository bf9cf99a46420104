/*
 * Top level of the manifest that CheckUpdateClient's call parses.
 */
package com.velbelor.unibetkit.autoupdate

/**
 * The update manifest: one [AppData] per app, each field named after the app's
 * VelbelorProduct.appVersionCheckKey (UpdateChecker reads it by that name).
 */
@Suppress("PropertyName")
class AutoUpdateResponse {
    /**
     * Null when the manifest has no entry under this exact name.
     */
    var VelbelorCasino: AppData? = null
}
