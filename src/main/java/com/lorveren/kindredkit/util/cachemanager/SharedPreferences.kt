/*
 * Writes one String or primitive value into shared preferences through a single editor.
 */
package com.lorveren.kindredkit.util.cachemanager

import android.content.SharedPreferences

private fun SharedPreferences.apply(operation: SharedPreferences.Editor.() -> Unit) {
    edit().apply(operation).apply()
}

/**
 * extension function to set values in shared preferences.
 */
@Suppress("UNCHECKED_CAST")
internal fun SharedPreferences.setValue(key: String, value: Any) {
    with(edit()) {
        // Doubles are narrowed to Float, losing precision; any type not listed throws before
        // anything is written.
        when (value) {
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            is Float -> putFloat(key, value)
            is Long -> putLong(key, value)
            is Double -> putFloat(key, value.toFloat())
            else -> throw UnsupportedOperationException("Not yet implemented ${value.javaClass.simpleName}")
        }
        // Inside with, this is the editor's apply, which commits the put asynchronously.
        apply()
    }
}
