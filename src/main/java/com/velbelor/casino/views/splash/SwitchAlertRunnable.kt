/*
 * Runnable that asks the given SplashActivity to show its switch alert.
 */
package com.velbelor.casino.views.splash

internal class SwitchAlertRunnable(private val activity: SplashActivity) : Runnable {
    override fun run() {
        activity.showSwitchAlert()
    }
}
