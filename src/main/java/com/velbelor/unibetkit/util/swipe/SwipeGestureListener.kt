/*
 * Feeds every touch event to a GestureDetector whose fling callback picks the direction and calls
 * onSwipeRight or onSwipeTop. onTouch returns the detector's result, so handled events are
 * consumed.
 */
package com.velbelor.unibetkit.util.swipe

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * A touch listener that reports flings up and to the right; subclasses override the ones they use.
 */
open class SwipeGestureListener(context: Context) : View.OnTouchListener {

    companion object {
        /**
         * Minimum travel in pixels; the velocity below is in pixels per second, as GestureDetector
         * reports it.
         */
        private const val SWIPE_DISTANCE = 100
        private const val SWIPE_VELOCITY = 100
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down event is needed; otherwise the detector drops the rest of the gesture
        // and onFling never runs.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val start = e1 ?: return false
            val dx = e2.x - start.x
            val dy = e2.y - start.y
            return when {
                abs(dx) > abs(dy) && dx > SWIPE_DISTANCE && abs(velocityX) > SWIPE_VELOCITY -> true.also { onSwipeRight() }
                // Screen y grows downward, so an upward fling has negative dy. For example, dx 20,
                // dy -150 and velocityY -800 count as a swipe to the top.
                abs(dy) > abs(dx) && -dy > SWIPE_DISTANCE && abs(velocityY) > SWIPE_VELOCITY -> true.also { onSwipeTop() }
                else -> false
            }
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)

    open fun onSwipeTop() {}

    open fun onSwipeRight() {}
}
