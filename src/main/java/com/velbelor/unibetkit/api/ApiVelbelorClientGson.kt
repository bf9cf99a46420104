/*
 * Builds one shared lenient Gson that parses PeriodTypesInt with its own deserializer, exact class
 * only, and exposes it to Java through a static getter.
 */
package com.velbelor.unibetkit.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.velbelor.unibetkit.api.models.data.PeriodTypesInt

object ApiVelbelorClientGson {
    @JvmStatic
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(PeriodTypesInt::class.java, PeriodTypesInt.deserializer).setLenient()
        .create()
}
