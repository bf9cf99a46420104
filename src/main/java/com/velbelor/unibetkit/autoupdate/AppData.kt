/*
 * Gson fills the fields; any missing from the manifest keep their defaults of empty text, 0 or an
 * empty list, because the class has a no-arg constructor.
 */
package com.velbelor.unibetkit.autoupdate

/**
 * One app's entry in the update manifest: the newest version, its package's address and MD5, the
 * time between checks, and who must update.
 */
class AppData {
    var appVersion: String = ""
    var APKURL: String = ""
    var APKMD5: String = ""
    /** Minutes until the next check once the dialog was answered. */
    var intervalCache: Int = 0
    /** Installed version codes up to this one must update. */
    var mandatoryVersionCode: Int = 0
    /** Jurisdictions the mandatory update applies to, or "ALL". */
    var mandatoryJurisdictions: List<String> = emptyList()
}
