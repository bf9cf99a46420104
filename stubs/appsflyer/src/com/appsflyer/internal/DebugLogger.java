// Stand-in for an AppsFlyer internal that the served 5.x SDK doesn't hold under this name: the
// shared debug logger that the shipped DeviceIdGenerator reports to.
package com.appsflyer.internal;

import com.appsflyer.AFLogger;

public final class DebugLogger {
    public static DebugLogger instance;

    public void logEvent(String category, String tag, String message) {
        AFLogger.afDebugLog(tag + ": " + message);
    }
}
