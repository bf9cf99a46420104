/*
 * Maps license type strings to enum values. Gson reads them by their serialized names, and
 * toString gives the same string back.
 */
package com.velbelor.unibetkit.api.casino.models.data

import com.google.gson.annotations.SerializedName

enum class LicenseTypeEnum(val value: String) {
    @SerializedName("beAPlusLicense")
    LICENSE_A("beAPlusLicense"),
    @SerializedName("beBPlusLicense")
    LICENSE_B("beBPlusLicense"),
    @SerializedName("beF1PlusLicense")
    LICENSE_F1("beF1PlusLicense"),
    /**
     * NONE has no serialized name, so Gson will not produce it from JSON.
     */
    NONE("");

    fun equals(another: LicenseTypeEnum): Boolean {
        return this.value == another.value
    }

    override fun toString(): String {
        return value
    }

    companion object{
        /**
         * Any string that does not match exactly, such as "beaplusLicense", gives NONE.
         */
        fun fromValue(value: String): LicenseTypeEnum {
            return values().firstOrNull{ it.value == value } ?: NONE
        }
    }
}
