/*
 * A text view that reads a font choice from the kindredfont XML attribute and applies the matching
 * typeface from FontManager. setFont can change the font later from code. Lookup failures are
 * logged and leave the current typeface in place.
 */
package com.lorveren.kindredkit.widget.textview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lorveren.kindredkit.widget.R
import com.lorveren.kindredkit.widget.font.FontManager
import com.lorveren.kindredkit.widget.font.KindredFont
import timber.log.Timber

class KindredFontTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // Without attributes no font is applied, and the inherited default typeface stays.
        attrs?.let { set ->
            val typedArray = context.obtainStyledAttributes(set, R.styleable.KindredFontTextView)
            // The attribute is read as an int, defaulting to the regular Roboto entry's ordinal
            // when it is absent.
            val fontValue = typedArray.getInt(
                R.styleable.KindredFontTextView_kindredfont,
                KindredFont.KINDRED_FONT_ROBOTO_REGULAR.ordinal
            )
            typedArray.recycle()
            // Called after recycle, since only the int value is still needed.
            loadFontByName(KindredFont.fromValue(fontValue))
        }
    }

    private fun loadFontByName(fontType: KindredFont?) {
        fontType?.let {
            // Any exception from the font lookup is logged and swallowed, so a failure keeps the
            // previous typeface instead of breaking inflation.
            try {
                typeface = FontManager.getInstance(context).getTypeface(it)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    fun setFont(fontType: KindredFont) {
        loadFontByName(fontType)
    }

}
