/*
 * Inflates a layout holding an image view and a text view into this constraint layout, and renders
 * a TextProperty's formatted string as HTML in the text view. The icon and background color are
 * applied only when the view is built with XML attributes. setProperties can be called at any time
 * after construction.
 */
package com.lorveren.kindredkit.widget.textview

import android.util.AttributeSet
import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.lorveren.kindredkit.util.extensions.getCompatibleColor
import com.lorveren.kindredkit.util.html.fromHtml
import com.lorveren.kindredkit.widget.R
import kotlinx.android.synthetic.main.information_text_view.view.*

/**
 * Custom text view to display any formatted information text.
 */
class InformationTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Inflation must come first, because setAttributes reaches imageView from the inflated
        // layout.
        inflate(context, R.layout.information_text_view, this)

        attrs?.let { setAttributes(it) }
    }

    private fun setAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.InformationTextView)

        // The default info icon is kept unless the icon attribute gives a drawable.
        var icon = ContextCompat.getDrawable(context, R.drawable.icon_info_black)
        val iconValue = typedArray.getDrawable(R.styleable.InformationTextView_icon)
        if (null != iconValue) icon = iconValue

        imageView.setImageDrawable(icon)

        // Recycled after the last read; the typed array must not be touched after this.
        typedArray.recycle()

        setBackgroundColor(context.getCompatibleColor(R.color.deposit_warning_background))
    }

    fun setProperties(textProperty: TextProperty) {
        // The params are spread as format arguments, so a string with two placeholders and params
        // ("a", "b") gets both filled in before HTML parsing.
        val message = resources.getString(textProperty.resId, *textProperty.params)
        textView.text = fromHtml(message)
    }
}
