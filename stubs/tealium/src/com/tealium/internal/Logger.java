// Stand-in for the Tealium library's logger (the library is not served by any registry):
// only the members the shipped BulkDispatch calls.
package com.tealium.internal;

import android.content.Context;
import android.util.Log;

public class Logger {
    private static final String TAG = "Tealium";
    private final Context context;

    public Logger(Context context) {
        this.context = context;
    }

    public void warn(int messageId, Object... args) {
        Log.w(TAG, context.getString(messageId, args));
    }

    public void logWarning(int messageId, Object... args) {
        warn(messageId, args);
    }

    public void error(int messageId, Throwable throwable) {
        Log.e(TAG, context.getString(messageId), throwable);
    }
}
