/*
 * Registering at ON_START and unregistering at ON_STOP pairs the two calls, so broadcasts sent
 * while the activity is stopped are missed. The receiver dismisses on DOWNLOAD_FINISH and shows on
 * any other action, which the filter limits to DOWNLOAD_START.
 */
package com.velbelor.unibetkit.view.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.velbelor.unibetkit.autoupdate.UpdateVersionService

/**
 * While its activity is started, shows the progress dialog from the start to the end of
 * UpdateVersionService's download.
 */
class AppUpdater(private val activity: Activity, private val progressDialog: IProgressDialog) : LifecycleObserver {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == UpdateVersionService.DOWNLOAD_FINISH) progressDialog.dismissProgressDialog()
            else progressDialog.showProgressDialog()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        activity.registerReceiver(receiver, IntentFilter().apply {
            addAction(UpdateVersionService.DOWNLOAD_START)
            addAction(UpdateVersionService.DOWNLOAD_FINISH)
        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // unregisterReceiver throws for a receiver that is not registered; ON_START always comes
        // before ON_STOP, so each stop follows a registration.
        activity.unregisterReceiver(receiver)
    }
}
