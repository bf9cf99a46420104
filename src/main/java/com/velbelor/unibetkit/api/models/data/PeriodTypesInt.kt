/*
 * Period types read from numbers, each with its display string resource.
 */
package com.velbelor.unibetkit.api.models.data

import com.google.gson.JsonDeserializer
import com.google.gson.annotations.SerializedName
import com.velbelor.unibetkit.R

/**
 * Deposit limit periods as the rgp service numbers them (0 = day, 1 = week, 2 = month).
 */
enum class PeriodTypesInt(val typeNum: Int, val nameStringRes: Int) {
    /**
     * SerializedName lets Gson's enum mapping read the JSON strings "0", "1" and "2" as these
     * constants.
     */
    @SerializedName("0")
    DAY(0, R.string.period_type_day),
    @SerializedName("1")
    WEEK(1, R.string.period_type_week),
    @SerializedName("2")
    MONTH(2, R.string.period_type_month);

    companion object {
        @JvmStatic
        fun fromValue(typeNum: Int): PeriodTypesInt? = values().firstOrNull { it.typeNum == typeNum }

        /**
         * Reads a JSON number or numeric string as an Int and looks it up; a number with no
         * constant, such as 3, gives null.
         */
        val deserializer = JsonDeserializer { json, _, _ -> fromValue(json.asInt) }
    }
}
