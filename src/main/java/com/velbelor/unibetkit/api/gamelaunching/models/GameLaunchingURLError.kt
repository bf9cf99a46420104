/*
 * Maps launch errorCode strings to errors. The two local reasons carry empty values, so no server
 * string can select them.
 */
package com.velbelor.unibetkit.api.gamelaunching.models

/**
 * Why a game did not launch; the blocks come as "errorCode" from the launch service.
 */
enum class GameLaunchingURLError(val value: String) {
    NOCONNECTION(""),
    UNKNOWNERROR(""),
    GENERALBLOCK("GENERAL_BLOCK"),
    ADDEDBLOCK("CUSTOMER_ADDED_BLOCK"),
    AGEBLOCK("AGE_BLOCK"),
    LICENSEBLOCK("LICENSE_BLOCK"),
    COMPLIANCEBLOCK("COMPLIANCE_BLOCK");

    companion object {
        /**
         * Matching is exact and case-sensitive, so null, an empty string or an unknown code such
         * as age_block gives UNKNOWNERROR.
         */
        @JvmStatic
        fun fromValue(value: String?): GameLaunchingURLError =
            values().firstOrNull { it.value.isNotEmpty() && it.value == value } ?: UNKNOWNERROR
    }
}
