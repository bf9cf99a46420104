/*
 * Implements IFeatureFlags by reading flags from WrenchPreferences, looked up afresh on every
 * property access.
 */
package com.lorveren.kindredkit.util.featureflag

import android.content.Context
import com.izettle.wrench.preferences.WrenchPreferences

class FeatureFlags(context: Context) : IFeatureFlags {
    private companion object {
        const val KEY_NAF_TOOLBAR = "NAF toolbar feature"
    }

    private val wrenchPreferences = WrenchPreferences(context)

    override val isNAFEnabled
        get(): Boolean {
            // Falls back to false when no value is stored under the key.
            return wrenchPreferences.getBoolean(KEY_NAF_TOOLBAR, false)
        }
}
