package com.lorveren.kindredkit.util.location

import android.annotation.SuppressLint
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
            // The date is wall-clock time, so it survives a reboot. An unsaved cache (date 0) and
            // a date later than now (clock set back) fail the age test.
            return if ((System.currentTimeMillis() - cacheDate) in 0 until CACHE_EXPIRY_INTERVAL) {
                countryCode != "NO_COUNTRY"
            } else {
                false
            }
        }

    val countryCode: String
        get() = CacheManager.getPrefs().getString(LAST_PERMITTED_COUNTRY_CODE, "NO_COUNTRY") as String

    fun saveCountryCode(countryCode: String) {
        // Both values share one timestamp, and the code ages from this save.
        CacheManager.setValue(CACHE_DATE, System.currentTimeMillis())
        CacheManager.setValue(LAST_PERMITTED_COUNTRY_CODE, countryCode)
    }
}
