/*
 * Renders one menu row with an optional left icon, a title, and either a switch or a right icon.
 * The row is configured from XML attributes or from the companion factories. XML setup runs in the
 * constructor only when attributes are supplied, while the factories build without attributes and
 * then call the public setters. The onCheckedChangeListener property forwards to the switch, which
 * lets setCheckedWithoutTriggering detach and restore it around a state change.
 */
package com.lorveren.kindredkit.widget.menu

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import com.lorveren.kindredkit.widget.R
import com.lorveren.kindredkit.widget.textview.KindredFontTextView
import kotlinx.android.synthetic.main.view_menu_item.view.*

class MenuItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    // This setter is the only path that attaches a listener to the switch. The initial null is
    // stored straight into the field without running it.
    var onCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null
        set(value) {
            switch_btn.setOnCheckedChangeListener(value)
            field = value
        }

    init {
        View.inflate(context, R.layout.view_menu_item, this)
        if (attrs != null) {
            setupCustomAttributes(attrs)
        }
    }

    // The title view is looked up directly because its id clashes with this property's name
    var title: String
        get() {
            return findViewById<KindredFontTextView>(R.id.title).text as String
        }
        set(text) {
            findViewById<KindredFontTextView>(R.id.title).text = text
        }

    private fun setupCustomAttributes(attrs: AttributeSet) {
        // The TypedArray is recycled after the apply block, once every attribute has been read
        // from it.
        context.obtainStyledAttributes(attrs, R.styleable.MenuItemView).apply {
            val iconLeftDrawable = getDrawable(R.styleable.MenuItemView_iconLeft)
            val iconRightDrawable = getDrawable(R.styleable.MenuItemView_iconRight)
            val titleText = getString(R.styleable.MenuItemView_title)
            val shouldShowSwitch = getBoolean(R.styleable.MenuItemView_showSwitch, false)

            // A missing iconLeft hides the left icon instead of leaving an empty slot.
            if (iconLeftDrawable != null) {
                icon_left.setImageDrawable(iconLeftDrawable)
            } else {
                icon_left.isVisible = false
            }

            if (titleText != null) {
                title = titleText
            }

            // When showSwitch is true, the right icon is hidden even if iconRight is set.
            // Otherwise the right icon shows iconRight, or is hidden when none is given.
            showOrHideSwitch(shouldShowSwitch, iconRightDrawable)

        }.recycle()
    }

    private fun showOrHideSwitch(shouldShowSwitch: Boolean, iconRightDrawable: Drawable?) {
        if (shouldShowSwitch) {
            showSwitch()
        } else if (!shouldShowSwitch) {
            hideSwitch(iconRightDrawable)
        }
    }

    fun setChecked(isChecked: Boolean) {
        switch_btn.isChecked = isChecked
    }

    // Assigning null to the property detaches the listener from the switch, so setChecked fires
    // nothing. Assigning the saved listener back then reattaches it, and a previous null stays
    // null.
    fun setCheckedWithoutTriggering(isChecked: Boolean) {
        onCheckedChangeListener.let { previousListener ->
            onCheckedChangeListener = null
            setChecked(isChecked)
            onCheckedChangeListener = previousListener
        }
    }

    fun hideSwitch(iconRightDrawable: Drawable?) {
        switch_btn.isVisible = false
        if (iconRightDrawable == null) {
            icon_right.isVisible = false
        } else {
            icon_right.setImageDrawable(iconRightDrawable)
        }
    }

    fun hideLeftIcon() {
        icon_left.isVisible = false
    }

    fun setRightIcon(iconResource: Int) {
        icon_right.setImageResource(iconResource)
    }

    fun showSwitch() {
        switch_btn.isVisible = true
        icon_right.isVisible = false
    }

    companion object {
        /**
         * An icon of 0 keeps the right icon image from the inflated layout. The left icon is
         * always hidden.
         */
        fun createSubMenuItemView(context: Context, text: String, icon: Int): MenuItemView {
            return MenuItemView(context).apply {
                title = text
                hideLeftIcon()
                if (icon != 0) {
                    setRightIcon(icon)
                }
                isVisible = true
            }
        }

        /**
         * The switch is checked after showSwitch while no listener is attached, so no callback
         * fires for the initial state.
         */
        fun createSubMenuItemView(context: Context, text: String, stateOn: Boolean): MenuItemView {
            return MenuItemView(context).apply {
                title = text
                hideLeftIcon()
                showSwitch()
                setChecked(stateOn)
                isVisible = true
            }
        }
    }
}
