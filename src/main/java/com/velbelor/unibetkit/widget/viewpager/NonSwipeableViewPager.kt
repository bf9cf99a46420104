/*
 * Both touch methods return false, so the pager neither takes touches from its pages nor handles
 * the ones left to it.
 */
package com.velbelor.unibetkit.widget.viewpager

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that ignores swipes: pages change only through setCurrentItem (the tab bar), and
 * touches reach the page's own views.
 */
class NonSwipeableViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /**
     * False here means the pager never claims a drag, so no swipe starts a page change.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = false

    /**
     * False tells the parent the touch wasn't consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = false
}
