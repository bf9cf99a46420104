/*
 * Builds a header row for a menu section by inflating its layout into this LinearLayout. The
 * companion factory creates one, sets its title and applies the requested visibility in one call.
 */
package com.lorveren.kindredkit.widget.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.lorveren.kindredkit.util.extensions.setVisibleOrGone
import com.lorveren.kindredkit.widget.R
import com.lorveren.kindredkit.widget.textview.KindredFontTextView

class SectionHeaderView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyle: Int = 0
): LinearLayout(context, attr, defStyle) {

    init {
        View.inflate(context, R.layout.section_header_view, this)
    }

    /**
     * Looks the title view up on every call instead of caching it. It only exists because init has
     * already inflated the layout into this view.
     */
    fun setText(text: String) {
        findViewById<KindredFontTextView>(R.id.section_header_title).text = text
    }

    companion object {
        fun createSubMenuItemView(
            context: Context,
            text: String,
            visibleItem: Boolean = true,
        ): SectionHeaderView =
            SectionHeaderView(context = context).also { view ->
                view.setText(text = text)
                // visibleItem defaults to true, so callers get a shown header unless they opt out.
                view.setVisibleOrGone(isVisible = visibleItem)

            }
    }
}
