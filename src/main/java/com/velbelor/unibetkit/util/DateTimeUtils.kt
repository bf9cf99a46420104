/*
 * Formats dates and durations for display and parses ISO 8601 text. Each call builds a new
 * SimpleDateFormat, so no formatter instance is shared between threads, and the object holds no
 * other state.
 */
package com.velbelor.unibetkit.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateTimeUtils {
    /**
     * Tried in order, first match wins. The bare date comes last because parse stops once its
     * pattern is met, so a date-time would otherwise match it and lose its time.
     */
    private val ISO_PATTERNS = arrayOf("yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd")

    /**
     * E.g. "24/12/2023 18:30"; "" without a date.
     */
    @JvmStatic
    fun getDateStringByFormatddMMyyyyHHmm(date: Date?, locale: Locale): String =
        date?.let { SimpleDateFormat("dd/MM/yyyy HH:mm", locale).format(it) }.orEmpty()

    /**
     * Whole hours of a duration, e.g. 5400 s gives "1h".
     */
    @JvmStatic
    fun getHour(seconds: Long): String = "${seconds / 3600}h"

    /**
     * Minutes past the whole hours, e.g. 5400 s gives "30min".
     */
    @JvmStatic
    fun getMin(seconds: Long): String = "${seconds % 3600 / 60}min"

    /**
     * An ISO 8601 date-time (with offset or Z) or date; null when absent or unreadable.
     */
    @JvmStatic
    fun parseIsoDate(value: String?): Date? {
        // Null and "" give null without trying any pattern.
        if (value.isNullOrEmpty()) return null
        // "Z" and "+01:00" become the RFC 822 offsets SimpleDateFormat reads on every API level.
        val normalized = value.replace(Regex("Z$"), "+0000").replace(Regex("([+-]\\d\\d):(\\d\\d)$"), "\$1\$2")
        for (pattern in ISO_PATTERNS) {
            try {
                // A ParseException moves on to the next pattern; once all three fail, the result
                // is null.
                return SimpleDateFormat(pattern, Locale.ROOT).parse(normalized)
            } catch (e: ParseException) {
            }
        }
        return null
    }
}
