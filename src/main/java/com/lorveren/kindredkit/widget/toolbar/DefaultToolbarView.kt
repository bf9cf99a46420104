/*
 * A toolbar row with a title and optional close and back buttons, both sending clicks to the same
 * listener. setDisplayMode picks which button is visible.
 */
package com.lorveren.kindredkit.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.lorveren.kindredkit.util.extensions.setVisibleOrGone
import com.lorveren.kindredkit.widget.R
import kotlinx.android.synthetic.main.view_toolbar_close.view.*

class DefaultToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Clickable buttons that are visible in the toolbar.
     */
    enum class DisplayMode {
        NoButtons,
        BackButton,
        CloseButton;
    }

    // Null until setButtonClickListener is called; clicks before then do nothing.
    private var clickListener: OnClickListener? = null

    init {
        View.inflate(context, R.layout.view_toolbar_close, this)
        toolbar_close_btn.setOnClickListener { clickListener?.onClick(it) }
        // The clicked view is passed on, so the shared listener can tell close from back.
        toolbar_back_btn.setOnClickListener { clickListener?.onClick(it) }
    }

    fun setButtonClickListener(clickListener: OnClickListener) {
        this.clickListener = clickListener
    }

    fun setDisplayMode(displayMode: DisplayMode) {
        // Each button is tied to its own mode, so BackButton shows back and hides close, and
        // NoButtons hides both.
        toolbar_close_btn.setVisibleOrGone(displayMode == DisplayMode.CloseButton)
        toolbar_back_btn.setVisibleOrGone(displayMode == DisplayMode.BackButton)
    }

    fun setTitle(title: String) {
        toolbar_title.text = title
    }
}
