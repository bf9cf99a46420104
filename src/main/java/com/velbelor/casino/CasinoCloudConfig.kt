/*
 * Holds the casino app's cloud config on top of BaseCloudConfig. It gives defaults for the
 * registration notification banner, the new endpoint, tournaments and the locales where play for
 * fun is blocked. It also supplies a fixed list of permitted two-letter country codes.
 */
package com.velbelor.casino

import com.lorveren.kindredkit.cloudconfig.model.BaseCloudConfig

class CasinoCloudConfig : BaseCloudConfig() {

    var featureBERegNotificationBannerEnabled: Boolean = false

    var featureNewCasinoEndpoint: Boolean = true

    // Tournaments
    var featureTournamentEnabled: Boolean = true

    /**
     * Entries are locale strings in language_COUNTRY form. Only en_GB is blocked until a loaded
     * config replaces the list.
     */
    var playForFunNotAllowedLocales: Array<String> = arrayOf("en_GB")

    /**
     * The getter builds a new array on every read, so a caller that changes the returned array
     * does not affect later reads.
     */
    override val permittedCountryCodes: Array<String>
        get() {
            return arrayOf<String>(
                "BE",
                "CZ",
                "DE",
                "DK",
                "EE",
                "FI",
                "GB",
                "GI",
                "GR",
                "HU",
                "IE",
                "IN",
                "IS",
                "IT",
                "LT",
                "LV",
                "MT",
                "NL",
                "NO",
                "PL",
                "PT",
                "RO",
                "SE",
                "SK",
                "UA",
                "US"

            )
        }

}
