/*
 * Reads the kindredfont attribute from the layout, falling back to the Roboto Regular ordinal, and
 * applies the matching typeface from FontManager.
 */
package com.velbelor.unibetkit.widget.checkbox

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import com.lorveren.kindredkit.widget.font.FontManager
import com.lorveren.kindredkit.widget.font.KindredFont
import com.velbelor.unibetkit.R
import timber.log.Timber

/**
 * A check box in one of the kit's fonts, chosen with the `kindredfont` attribute as on
 * KindredFontTextView.
 */
class VelbelorFontCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.checkboxStyle
) : AppCompatCheckBox(context, attrs, defStyleAttr) {

    init {
        // A check box created without attributes, such as one built in code, keeps its default
        // typeface.
        attrs?.let { set ->
            val typedArray = context.obtainStyledAttributes(set, R.styleable.KindredFontTextView)
            val fontValue = typedArray.getInt(R.styleable.KindredFontTextView_kindredfont, KindredFont.KINDRED_FONT_ROBOTO_REGULAR.ordinal)
            // Recycled before the font lookup, since only the int value is needed.
            typedArray.recycle()
            // An unknown value gives null here and leaves the typeface unchanged. A failure to
            // load the font is logged and also leaves it unchanged.
            KindredFont.fromValue(fontValue)?.let {
                try {
                    typeface = FontManager.getInstance(context).getTypeface(it)
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
    }
}
