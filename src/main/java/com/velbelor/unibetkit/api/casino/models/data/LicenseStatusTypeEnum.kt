/*
 * Maps license status strings to enum values, with Gson names equal to each value and
 * NOT_SPECIFIED as the fallback.
 */
package com.velbelor.unibetkit.api.casino.models.data

import com.google.gson.annotations.SerializedName

enum class LicenseStatusTypeEnum(val value: String) {
    @SerializedName("YES")
    YES("YES"),
    @SerializedName("NO")
    NO("NO"),
    @SerializedName("NOT_SPECIFIED")
    NOT_SPECIFIED("NOT_SPECIFIED");

    fun equals(another: LicenseStatusTypeEnum): Boolean {
        return this.value == another.value
    }

    override fun toString(): String {
        return value
    }

    companion object{
        /**
         * Matching is exact and case-sensitive, so "yes" gives NOT_SPECIFIED.
         */
        fun fromValue(value: String): LicenseStatusTypeEnum {
            return values().firstOrNull{ it.value == value } ?: NOT_SPECIFIED
        }
    }
}
