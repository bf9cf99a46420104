/*
 * Lays its children out in a row and turns each one into a tab when it is added.
 */
package com.lorveren.kindredkit.widget.bottomtabs

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * Bottom tab bar: each child view is a tab. Tapping one marks it selected (the others not) and
 * reports its index to [onTabSelectedListener].
 */
class TabMenuView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var onTabSelectedListener: ((Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
    }

    /**
     * Every addView overload, inflation from XML included, ends here, so each child gets the
     * listener.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        child.setOnClickListener { tab ->
            val position = indexOfChild(tab)
            for (i in 0 until childCount) getChildAt(i).isSelected = i == position
            onTabSelectedListener?.invoke(position)
        }
    }
}
