/*
 * A Chronometer that shows elapsed time as hours and minutes, measured from its own timerBase
 * against SystemClock.elapsedRealtime. The tick listener rebuilds the text on every tick once
 * start has run. getBase and setBase are overridden to read and write timerBase. startFrom sets a
 * new base and starts counting in one call.
 */
package com.lorveren.kindredkit.widget.textview

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.Chronometer
import com.lorveren.kindredkit.widget.font.FontManager
import com.lorveren.kindredkit.widget.font.KindredFont
import java.util.Locale
import java.util.concurrent.TimeUnit

class SessionTimer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Chronometer(context, attrs, defStyleAttr) {
    /**
     * Set to construction time, so a new timer shows 00:00 until another base is given.
     */
    private var timerBase: Long = SystemClock.elapsedRealtime()

    init {
        update()
        visibility = View.VISIBLE

        typeface = FontManager.getInstance(context).getTypeface(KindredFont.KINDRED_FONT_ROBOTO_REGULAR)

        // Runs on every chronometer tick, so the text is always rebuilt from timerBase.
        onChronometerTickListener = OnChronometerTickListener { update() }
    }

    private fun update() {
        // For example, 5,430,000 ms elapsed gives toHours 1 and toMinutes 90, and 90 % 60 is 30,
        // so the text is 01:30.
        val elapsedMillis = SystemClock.elapsedRealtime() - timerBase
        text = String.format(
            Locale.getDefault(), HOUR_MINUTE_FORMAT,
            TimeUnit.MILLISECONDS.toHours(elapsedMillis),
            TimeUnit.MILLISECONDS.toMinutes(elapsedMillis) % MINUTES_PER_HOUR
        )
    }

    override fun getBase(): Long {
        return timerBase
    }

    override fun setBase(base: Long) {
        timerBase = base
        // Notifies the tick listener so the text reflects the new base at once, without waiting
        // for the next tick.
        onChronometerTickListener?.onChronometerTick(this)
    }

    fun startFrom(baseTime: Long) {
        timerBase = baseTime
        start()
        // Refreshes the text right away rather than waiting for the first tick.
        update()
    }

    companion object {
        const val HOUR_MINUTE_FORMAT = "%02d:%02d"
        const val MINUTES_PER_HOUR = 60
    }

}
