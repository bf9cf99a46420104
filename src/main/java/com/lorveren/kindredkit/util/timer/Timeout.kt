/*
 * Keeps one Runnable so that start and cancel refer to the same posted callback.
 */
package com.lorveren.kindredkit.util.timer

import android.os.Handler

/**
 * Runs [callback] once on [handler] after [delayMillis], unless cancelled first.
 */
class Timeout(
    private val handler: Handler,
    private val delayMillis: Long,
    private val callback: () -> Unit
) {
    private val runnable = Runnable { callback() }

    fun start() {
        // Start is a restart: two calls leave one pending run, timed from the latest call.
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, delayMillis)
    }

    fun cancel() {
        handler.removeCallbacks(runnable)
    }
}
