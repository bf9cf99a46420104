package com.velbelor.unibetkit.autoupdate

/**
 * Preference file name and keys shared by UpdateChecker and UpdateCheckerHelper.
 */
object UpdateConst {
    const val PREF_NAME = "UpdateChecker"
    const val KEY_NEXT_UPDATE_CHECK = "next_update_check"
    const val KEY_DOWNLOADED_IDS = "downloaded_ids"
}
