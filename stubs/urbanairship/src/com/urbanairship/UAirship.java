// Stand-in for Urban Airship's UAirship (the SDK is not served): only what UserStatisticApiHelper calls.
package com.urbanairship;

import com.urbanairship.push.PushManager;

/**
 * Nothing takes off in this build, so shared() throws as the SDK does before takeOff.
 */
public class UAirship {
    private final PushManager pushManager = new PushManager();

    private UAirship() {
    }

    public static UAirship shared() {
        // Always throws, because this stub has no takeOff.
        throw new IllegalStateException("Take off must be called before shared()");
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
