/*
 * Runs a repeating reality-check timer that, when it fires, fetches session amounts and broadcasts
 * a message about them within the app. setRealityCheckInterval and updateRealityCheck arm the
 * timer on a single background scheduler, and each fetch that ends re-arms it at the same
 * interval. onPause saves the delay left and cancels the pending check, and onResume schedules the
 * check again with that saved delay. logout and a zero interval clear all timer state.
 */
package com.velbelor.unibetkit.realitycheck

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.api.ApiVelbelorFactory
import com.velbelor.unibetkit.api.BodyCallback
import com.velbelor.unibetkit.api.models.response.RealityCheckAmountsResponse
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AccountManager
@Inject constructor(
    private val appContext: Context
) : LifecycleObserver {

    // One thread runs every scheduled check, and each fetch callback schedules the next one.
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    // The interval the timer was last armed with, compared against the requested interval to
    // detect a change.
    private var realityCheckTimerRepeatIntervalSeconds: Long = 0
    // Milliseconds left before the next check, saved on pause so resume can continue the countdown
    // instead of restarting it.
    private var realityCheckTimerIntervalPendingToFireMillis: Long = 0
    private var scheduledRealityCheck: ScheduledFuture<*>? = null
    // The requested interval, and zero or less means there is no reality check.
    private var realityCheckIntervalSeconds: Long = 0

    private val hasRealityCheck: Boolean
        get() = realityCheckIntervalSeconds > 0

    companion object {
        const val ACTION_REALITY_CHECK = "com.velbelor.shared.intent.action.REALITY_CHECK"
        const val EXTRA_MESSAGE = "extra_message"
    }

    // Example: 5,400,000 ms gives 1 hour, leaving 1,800,000 ms, which is 30 minutes, and these two
    // go into the resource format in that order.
    private fun buildDurationString(duration: Long): String {
        val sb = StringBuilder()
        val hours = TimeUnit.MILLISECONDS.toHours(duration)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(
            duration - TimeUnit.HOURS.toMillis(hours)
        )
        sb.append(
            String.format(
                Locale.getDefault(),
                appContext.getString(R.string.reality_check_duration_string),
                hours,
                minutes
            )
        )
        return sb.toString()
    }

    // cancel(false) lets a check already running finish, and passing false for resetState keeps
    // the intervals so onResume can re-arm.
    private fun invalidateRealityCheck(resetState: Boolean) {
        if (scheduledRealityCheck != null) {
            scheduledRealityCheck?.cancel(false)
        }

        if (resetState) {
            realityCheckIntervalSeconds = 0
            realityCheckTimerRepeatIntervalSeconds = 0
            realityCheckTimerIntervalPendingToFireMillis = 0
            // Forgotten too, so a pause after a logout saves no delay for resume to schedule.
            scheduledRealityCheck = null
        }
    }

    // Keeps at most one pending check by cancelling the previous one first, and may interrupt it
    // if it is running.
    private fun scheduleRealityCheckWithTimeInterval(realityCheckTimeIntervalMils: Long) {
        if (scheduledRealityCheck != null) {
            scheduledRealityCheck?.cancel(true)
        }

        scheduledRealityCheck = executor.schedule(object : Runnable {
            override fun run() {
                triggerRealityCheck()
            }
        }, realityCheckTimeIntervalMils, TimeUnit.MILLISECONDS)
    }

    // When the interval is unchanged this returns false, so calling updateRealityCheck again does
    // not restart the countdown.
    private fun shouldScheduleRealityCheckTimer(): Boolean {
        return realityCheckIntervalSeconds != realityCheckTimerRepeatIntervalSeconds
    }

    private fun triggerRealityCheck() {
        ApiVelbelorFactory.get().getRealityCheckAmounts(
            object : BodyCallback<RealityCheckAmountsResponse> {

                override fun onSuccess(realityCheckAmountsResponse: RealityCheckAmountsResponse) {
                    // Each part is added only when its value is non-null, and the win/loss line
                    // has no trailing newline; if all are null an empty message is still
                    // broadcast.
                    var message = ""

                    realityCheckAmountsResponse.duration?.let { duration ->
                        val durationString = buildDurationString(duration)
                        message += appContext.getString(
                            R.string.realityCheckAlert_reminder_message_duration,
                            durationString
                        ) + "\n"
                    }

                    realityCheckAmountsResponse.wagered?.let { wagered ->
                        message += appContext.getString(
                            R.string.realityCheckAlert_reminder_message_wagered,
                            wagered.amount,
                            wagered.currencyCode
                        ) + "\n"
                    }

                    realityCheckAmountsResponse.winLoss?.let { winLoss ->
                        message += appContext.getString(
                            R.string.realityCheckAlert_reminder_message_win_loss,
                            winLoss.amount,
                            winLoss.currencyCode
                        )
                    }

                    // Only receivers in this app process that are registered for
                    // ACTION_REALITY_CHECK get this broadcast.
                    val intent = Intent(ACTION_REALITY_CHECK)
                    intent.putExtra(EXTRA_MESSAGE, message)
                    val localBroadcastManager = LocalBroadcastManager.getInstance(appContext)
                    localBroadcastManager.sendBroadcast(intent)
                    // The next check is armed after a success, and after a failure while a
                    // reality check is still active.
                    scheduleRealityCheckWithTimeInterval(realityCheckTimerRepeatIntervalSeconds * 1000)
                }

                override fun onError() {
                    if (hasRealityCheck) scheduleRealityCheckWithTimeInterval(realityCheckTimerRepeatIntervalSeconds * 1000)
                }
            }
        )
    }

    fun logout() {
        invalidateRealityCheck(true)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // A null future gives 0, and onResume reads that as nothing to restore.
        realityCheckTimerIntervalPendingToFireMillis =
            scheduledRealityCheck?.getDelay(TimeUnit.MILLISECONDS) ?: 0
        invalidateRealityCheck(false)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Example: with a 15-minute interval and a pause 5 minutes in, the next check fires about
        // 10 minutes after resume, then repeats every 15.
        if (realityCheckTimerIntervalPendingToFireMillis != 0L) {
            scheduleRealityCheckWithTimeInterval(realityCheckTimerIntervalPendingToFireMillis)
        }
    }

    fun setRealityCheckInterval(intervalMinutes: Long) {
        // Example: 30 minutes becomes 1800 seconds, and it is scheduled as 1,800,000 ms.
        val intervalSeconds = intervalMinutes * 60
        realityCheckIntervalSeconds = intervalSeconds
        updateRealityCheck()
    }

    // A zero or negative interval clears everything, and a positive one re-arms the timer only
    // when it differs from the interval already armed.
    fun updateRealityCheck() {
        if (hasRealityCheck) {
            if (shouldScheduleRealityCheckTimer()) {
                realityCheckTimerRepeatIntervalSeconds = realityCheckIntervalSeconds
                scheduleRealityCheckWithTimeInterval(realityCheckTimerRepeatIntervalSeconds * 1000)
            }
        } else {
            invalidateRealityCheck(true)
        }
    }
}
