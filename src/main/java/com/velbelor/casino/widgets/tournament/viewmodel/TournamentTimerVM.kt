/*
 * Runs a one-second countdown towards a tournament's start or end and forwards it to a listener.
 * checkTimerStatus cancels any running timer before it starts a new one, so at most one timer is
 * held, and endCountDownTimer stops it. The listener is read at each callback, so it may be set
 * after the timer starts.
 */
package com.velbelor.casino.widgets.tournament.viewmodel

import android.app.Activity
import android.os.CountDownTimer
import com.lorveren.kindredkit.util.extensions.isAlive
import com.velbelor.unibetkit.api.casino.models.tournament.TNStatuses
import com.velbelor.unibetkit.api.casino.models.tournament.Tournament

/**
 * Counts down to the tournament's start (upcoming) or end (ongoing) while the activity is alive.
 */
class TournamentTimerVM(private val activity: Activity?, private val tournament: Tournament?) {
    var tournamentTimerVMInterface: TournamentTimerVMInterface? = null
    private var countDownTimer: CountDownTimer? = null

    /**
     * Restarts the countdown; nothing runs when the target time has passed or is unknown.
     */
    fun checkTimerStatus() {
        endCountDownTimer()
        // A null tournament or a missing date returns here with no timer. Any status but UPCOMING
        // counts down to endDate.
        val target = (if (tournament?.status == TNStatuses.UPCOMING) tournament.startDate else tournament?.endDate) ?: return
        val remaining = target.time - System.currentTimeMillis()
        if (remaining <= 0 || activity?.isAlive() != true) {
            return
        }
        countDownTimer = object : CountDownTimer(remaining, TICK_MILLIS) {
            private var ticks = 0

            override fun onTick(millisUntilFinished: Long) {
                tournamentTimerVMInterface?.timerTick()
                if (++ticks % TICKS_PER_MINUTE == 0) {
                    tournamentTimerVMInterface?.timerOnMinute()
                }
            }

            override fun onFinish() {
                // The final call also signals a minute, so the listener refreshes when the
                // countdown reaches zero.
                tournamentTimerVMInterface?.timerOnMinute()
            }
        }.start()
    }

    fun endCountDownTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    companion object {
        private const val TICK_MILLIS = 1000L
        private const val TICKS_PER_MINUTE = 60
    }
}
