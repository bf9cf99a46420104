/*
 * Reads device state through system services; each check gives false when its service is
 * unavailable.
 */
package com.lorveren.kindredkit.util.network

import android.content.Context
import android.location.LocationManager
import android.telephony.TelephonyManager

object NetworkUtil {
    /**
     * True when at least one location provider (GPS or network) is switched on.
     */
    fun isLocationModeEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        // The network provider is asked only when GPS is off.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * True when a ready SIM card is present.
     */
    fun isSimInserted(context: Context): Boolean {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            ?: return false
        // Only SIM_STATE_READY counts, so an absent, PIN-locked or not-yet-ready SIM gives false.
        return telephonyManager.simState == TelephonyManager.SIM_STATE_READY
    }
}
