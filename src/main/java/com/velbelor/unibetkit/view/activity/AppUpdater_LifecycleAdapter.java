/*
 * Routes lifecycle events to AppUpdater: ON_START calls its onStart and ON_STOP its onStop, each
 * only when no MethodCallsLogger is given or the logger approves the call. Calls flagged onAny
 * return at once, and every other event is ignored.
 */
package com.velbelor.unibetkit.view.activity;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppUpdater_LifecycleAdapter implements GeneratedAdapter {
    final AppUpdater mReceiver;

    AppUpdater_LifecycleAdapter(AppUpdater appUpdater) {
        this.mReceiver = appUpdater;
    }

    @Override // androidx.lifecycle.GeneratedAdapter
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger methodCallsLogger) {
        boolean hasLogger = methodCallsLogger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || methodCallsLogger.approveCall("onStart", 1)) {
                this.mReceiver.onStart();
            }
        } else if (event != Lifecycle.Event.ON_STOP) {
        } else {
            if (!hasLogger || methodCallsLogger.approveCall("onStop", 1)) {
                this.mReceiver.onStop();
            }
        }
    }
}
