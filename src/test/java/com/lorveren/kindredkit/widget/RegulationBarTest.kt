/*
 * Tests RegulationBarHelper. The helper chooses between the Swedish and the Danish bar from its
 * flags, runs a session timer from a login time, and colours the status bar to match. Both bars
 * are put in the activity's content view and start out hidden, so any visible bar was shown by the
 * helper. initRegBars wires the listeners once in init, and each bar button then reaches its
 * listener callback.
 */
package com.lorveren.kindredkit.widget

import android.os.SystemClock
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lorveren.kindredkit.widget.regulationbar.DKRegBar
import com.lorveren.kindredkit.widget.regulationbar.DKRegBarListener
import com.lorveren.kindredkit.widget.regulationbar.RegulationBarHelper
import com.lorveren.kindredkit.widget.regulationbar.SERegBar
import com.lorveren.kindredkit.widget.regulationbar.SERegBarListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegulationBarTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val clicks = mutableListOf<String>()
    private val helper = RegulationBarHelper(activity)
    private lateinit var seBar: SERegBar
    private lateinit var dkBar: DKRegBar

    init {
        // Each bar gets its regulation-bar id and starts GONE.
        seBar = SERegBar(activity).apply { id = R.id.swe_reg_bar; visibility = View.GONE }
        dkBar = DKRegBar(activity).apply { id = R.id.dk_reg_bar; visibility = View.GONE }
        activity.setContentView(LinearLayout(activity).apply { addView(seBar); addView(dkBar) })
        helper.initRegBars(object : SERegBarListener {
            override fun onGamePauseClicked() { clicks.add("se pause") }
            override fun onPlayLimitsClicked() { clicks.add("se limits") }
            override fun onSelfTestClicked() { clicks.add("se test") }
        }, object : DKRegBarListener {
            override fun onGamePauseClicked() { clicks.add("dk pause") }
        })
    }

    private fun color(id: Int) = ContextCompat.getColor(activity, id)
    private fun lightStatusBar() =
        activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0

    @Test
    fun seBarShowsWhileLoggedInWithSessionTimer() {
        // A login 45 minutes ago makes the timer read "00:45".
        val loginTime = SystemClock.elapsedRealtime() - 45 * 60_000L
        helper.updateRegBar(true, true, true, loginTime)
        assertEquals(View.VISIBLE, seBar.visibility)
        assertEquals(View.GONE, dkBar.visibility)
        // While the Swedish bar is shown, the status bar takes the bar's background colour and the
        // light status-bar flag is cleared.
        assertEquals(color(R.color.swe_reg_background), activity.window.statusBarColor)
        assertEquals(false, lightStatusBar())
        assertEquals("00:45", seBar.findViewById<TextView>(R.id.session_timer_chronometer).text.toString())

        listOf(R.id.swe_reg_spelpaus, R.id.swe_reg_spelgranser, R.id.swe_reg_sjalvtest).forEach {
            seBar.findViewById<View>(it).performClick()
        }
        assertEquals(listOf("se pause", "se limits", "se test"), clicks)

        // With login and the third flag false, the Swedish bar hides. The status bar then gets the
        // dark green colour and the light flag.
        helper.updateRegBar(false, true, false, 0)
        assertEquals(View.GONE, seBar.visibility)
        assertEquals(color(R.color.velbelor_darker_green), activity.window.statusBarColor)
        assertTrue(lightStatusBar())
    }

    @Test
    fun dkBarShowsAlwaysAndTimesOnlyLoggedInSessions() {
        // The Danish bar shows even while logged out, but its timer stays GONE.
        helper.updateRegBar(false, false, true, 0)
        assertEquals(View.VISIBLE, dkBar.visibility)
        assertEquals(View.GONE, dkBar.findViewById<View>(R.id.timer_dk_reg_bar).visibility)

        // A login 125 minutes ago is 2 hours 5 minutes, shown as "02:05".
        helper.updateRegBar(true, false, true, SystemClock.elapsedRealtime() - 125 * 60_000L)
        val timer = dkBar.findViewById<TextView>(R.id.timer_dk_reg_bar)
        assertEquals(View.VISIBLE, timer.visibility)
        assertEquals("02:05", timer.text.toString())
        dkBar.findViewById<View>(R.id.button_dk_reg_bar_spelpaus).performClick()
        assertEquals(listOf("dk pause"), clicks)
    }
}
