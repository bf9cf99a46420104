package com.lorveren.kindredkit.util.location

import android.annotation.SuppressLint
import android.os.SystemClock.elapsedRealtime
import com.lorveren.kindredkit.util.cachemanager.CacheManager

@SuppressLint("ApplySharedPref")
class LocationCheckerCache {

    companion object {
        private const val HOUR_IN_MS = 1000 * 60 * 60L
        /**
         * 6 h = 21,600,000 ms.
         */
        private const val CACHE_EXPIRY_INTERVAL = HOUR_IN_MS * 6

        private const val LAST_PERMITTED_COUNTRY_CODE = "lastPermittedCountryCode"
        private const val CACHE_DATE = "cacheDate"
    }

    val isValid: Boolean
        get() {
            val cacheDate = CacheManager.getPrefs().getLong(CACHE_DATE, 0L)
            // An unsaved cache has date 0. Within 6 h of boot it passes the age test, and the
            // sentinel check then rejects it.
            return if (CACHE_EXPIRY_INTERVAL > (elapsedRealtime() - cacheDate)) {
                countryCode != "NO_COUNTRY"
            } else {
                false
            }
        }

    val countryCode: String
        get() = CacheManager.getPrefs().getString(LAST_PERMITTED_COUNTRY_CODE, "NO_COUNTRY") as String

    fun saveCountryCode(countryCode: String) {
        // Both values share one timestamp, and the code ages from this save.
        CacheManager.setValue(CACHE_DATE, elapsedRealtime())
        CacheManager.setValue(LAST_PERMITTED_COUNTRY_CODE, countryCode)
    }
}
