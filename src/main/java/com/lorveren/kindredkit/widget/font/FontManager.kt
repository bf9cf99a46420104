/*
 * One process-wide instance caches each Typeface by font, so an asset is read once per font.
 */
package com.lorveren.kindredkit.widget.font

import android.content.Context
import android.graphics.Typeface

/**
 * Loads each font from the app's assets once and hands out the cached Typeface after that.
 */
class FontManager private constructor(private val context: Context) {
    private val typefaces = HashMap<KindredFont, Typeface>()

    fun getTypeface(font: KindredFont): Typeface =
        typefaces.getOrPut(font) { Typeface.createFromAsset(context.assets, font.assetPath) }

    companion object {
        private var instance: FontManager? = null

        /**
         * The application context is kept so the shared instance holds no activity; the contexts
         * of later calls are not used.
         */
        @JvmStatic
        fun getInstance(context: Context): FontManager =
            instance ?: FontManager(context.applicationContext ?: context).also { instance = it }
    }
}
