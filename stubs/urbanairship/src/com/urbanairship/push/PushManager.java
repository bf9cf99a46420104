// Stand-in for Urban Airship's PushManager (the SDK is not served): only what UserStatisticApiHelper calls.
package com.urbanairship.push;

/**
 * A device never registered for push: disabled, without channel or token.
 */
public class PushManager {
    /**
     * Fixed values, unlike the SDK's registration state.
     */
    public boolean isPushEnabled() {
        return false;
    }

    public String getChannelId() {
        return null;
    }

    public String getRegistrationToken() {
        return null;
    }
}
