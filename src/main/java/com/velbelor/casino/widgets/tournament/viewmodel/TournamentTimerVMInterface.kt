/*
 * Listener of TournamentTimerVM. timerOnMinute also fires once when its countdown ends.
 */
package com.velbelor.casino.widgets.tournament.viewmodel

/**
 * Receives the tournament countdown: a tick every second, and every full minute.
 */
interface TournamentTimerVMInterface {
    fun timerOnMinute()

    fun timerTick()
}
