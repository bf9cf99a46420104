/*
 * Looks a font up by its position in the enum.
 */
package com.lorveren.kindredkit.widget.font

/**
 * The kit's fonts, in the order of the `kindredfont` attribute's enum values.
 */
enum class KindredFont(val assetPath: String) {
    KINDRED_FONT_ROBOTO_REGULAR("fonts/Roboto-Regular.ttf"),
    KINDRED_FONT_ROBOTO_MEDIUM("fonts/Roboto-Medium.ttf");

    companion object {
        /**
         * Out of range, e.g. 2 or -1, gives null rather than throwing.
         */
        fun fromValue(value: Int): KindredFont? = values().getOrNull(value)
    }
}
