/*
 * Callbacks UpdateChecker reports to, one per outcome.
 */
package com.velbelor.unibetkit.autoupdate

/**
 * The outcomes of [UpdateChecker]'s check and of its update dialog.
 */
interface CheckUpdateReceiver {
    /**
     * The check found no update to offer.
     */
    fun updateNotAvailable()

    /** Update was pressed. */
    fun updateAvailableStart()

    /** Later was pressed. */
    fun updateAvailableCancel()

    /** Update was pressed and storage may be written: download the package. */
    fun downloadPermissionRequest(apkUrl: String, apkMd5: String)
}
