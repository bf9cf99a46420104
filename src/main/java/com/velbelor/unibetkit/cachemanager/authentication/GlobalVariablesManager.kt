/*
 * Writes the market values in two places at once: GlobalVariables for this process, and the
 * preferences under public keys for a later start.
 */
package com.velbelor.unibetkit.cachemanager.authentication

import com.lorveren.kindredkit.util.cachemanager.CacheManager
import com.velbelor.unibetkit.global.GlobalVariables

/**
 * Sets the customer's market in GlobalVariables and keeps it in the preferences for the next start.
 */
object GlobalVariablesManager {
    const val PREF_JURISDICTION = "global_jurisdiction"
    const val PREF_LOCALE = "global_locale"

    @JvmStatic
    fun storeJurisdiction(jurisdiction: String?) {
        // Null becomes empty text, so neither GlobalVariables nor the preferences get null from
        // here.
        GlobalVariables.JURISDICTION = jurisdiction.orEmpty()
        CacheManager.setValue(PREF_JURISDICTION, GlobalVariables.JURISDICTION)
    }

    @JvmStatic
    fun storeLocale(locale: String?) {
        GlobalVariables.LOCALE = locale.orEmpty()
        CacheManager.setValue(PREF_LOCALE, GlobalVariables.LOCALE)
    }
}
