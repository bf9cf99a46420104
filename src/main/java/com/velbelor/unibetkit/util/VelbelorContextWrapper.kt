/*
 * The private constructor leaves wrap as the only entry. It asks LocationManager.setContextLocale
 * for a context in the given locale and wraps that, so a screen built on it loads its strings in
 * that language.
 */
package com.velbelor.unibetkit.util

import android.content.Context
import android.content.ContextWrapper
import com.velbelor.unibetkit.location.LocationManager

/**
 * A screen's base context in the customer's language.
 */
class VelbelorContextWrapper private constructor(base: Context) : ContextWrapper(base) {

    companion object {
        /**
         * [localeRepresentation] is lang_COUNTRY, e.g. "sv_SE"; empty keeps the device's locale.
         */
        @JvmStatic
        fun wrap(context: Context, localeRepresentation: String): ContextWrapper =
            VelbelorContextWrapper(
                if (localeRepresentation.isEmpty()) context else LocationManager.setContextLocale(context, localeRepresentation)
            )
    }
}
