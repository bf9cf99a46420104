// Stand-in for Wrench's preferences (not served by any registry): feature-flag values are read
// from the app's own "wrench" SharedPreferences instead of the Wrench companion app.
package com.izettle.wrench.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class WrenchPreferences {
    public static final String PREFERENCES_NAME = "wrench";
    private final SharedPreferences preferences;

    public WrenchPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
