/*
 * @SerializedName covers Gson reading and writing, and the toString override covers Retrofit query
 * values, so both use the lower-case string.
 */
package com.velbelor.unibetkit.api.casino.models.data

import com.google.gson.annotations.SerializedName

/**
 * Top wins time span; toString is the value the feeder takes as its period query.
 */
enum class TopWinsPeriod(val value: String) {
    @SerializedName("day")
    DAY("day"),
    @SerializedName("week")
    WEEK("week"),
    @SerializedName("month")
    MONTH("month");

    override fun toString() = value
}
