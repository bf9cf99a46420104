/*
 * Drives the SE and DK regulation bars of one activity. initRegBars wires the click listeners,
 * then updateRegBar picks which bar to refresh from feature flags and login state. Each update
 * sets the bar's visibility and recolours the status bar. When the activity has that bar's timer,
 * the update also shows it counting from the login timestamp or hides it.
 */
package com.lorveren.kindredkit.widget.regulationbar

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.lorveren.kindredkit.util.changeStatusBarColor
import com.lorveren.kindredkit.widget.R
import com.lorveren.kindredkit.widget.textview.SessionTimer

class RegulationBarHelper(val activity: AppCompatActivity) {

    /**
     * Resolved lazily on first use and cached afterwards, so the activity's content view must
     * already contain this id before any helper method touches the bar.
     */
    private val swRegBar: SERegBar by lazy {
        activity.findViewById(R.id.swe_reg_bar)
    }

    private val dkRegBar: DKRegBar by lazy {
        activity.findViewById(R.id.dk_reg_bar)
    }

    private fun updateSessionTimer(sessionTimer: SessionTimer, isAuthenticated: Boolean, loginTimestamp: Long) {
        if (isAuthenticated) {
            sessionTimer.visibility = View.VISIBLE
            sessionTimer.startFrom(baseTime = loginTimestamp)
        } else {
            sessionTimer.visibility = View.GONE
        }
    }

    fun initRegBars(seRegBarListener: SERegBarListener, dkRegBarListener: DKRegBarListener) {
        swRegBar.listener = seRegBarListener
        dkRegBar.listener = dkRegBarListener
    }

    fun updateRegBar(isAuthenticated: Boolean, isSERegBarEnabled: Boolean, isDKRegBarEnabled: Boolean, loginTimestamp: Long) {
        // The SE flag wins when both flags are set. With neither set, nothing on screen changes.
        when {
            isSERegBarEnabled -> updateRegBarForSE(isAuthenticated, loginTimestamp)
            isDKRegBarEnabled -> updateRegBarForDK(isAuthenticated, loginTimestamp)
            else -> {}
        }
    }

    fun updateRegBarForDK(isAuthenticated: Boolean, loginTimestamp: Long) {
        // Unlike the SE path, the DK bar is shown whether or not the user is authenticated; only
        // its timer depends on login.
        dkRegBar.visibility = View.VISIBLE
        activity.changeStatusBarColor(R.color.swe_reg_background, lightStatusBarFont = true)
        activity.findViewById<SessionTimer>(R.id.timer_dk_reg_bar)
            ?.let { updateSessionTimer(it, isAuthenticated, loginTimestamp) }
    }

    fun updateRegBarForSE(isAuthenticated: Boolean, loginTimestamp: Long) {
        if (isAuthenticated) {
            swRegBar.visibility = View.VISIBLE
            activity.changeStatusBarColor(R.color.swe_reg_background, lightStatusBarFont = true)
        } else {
            swRegBar.visibility = View.GONE
            activity.changeStatusBarColor(R.color.velbelor_darker_green, lightStatusBarFont = false)
        }
        // The safe call skips the timer step when this layout has no timer view with that id.
        activity.findViewById<SessionTimer>(R.id.session_timer_chronometer)
            ?.let { updateSessionTimer(it, isAuthenticated, loginTimestamp) }
    }
}
