/*
 * Returns the newer or more useful of the device's last known network and GPS fixes, or null when
 * neither is available, permission is missing, or any call throws. The network provider is read
 * when either fine or coarse location permission is granted, and GPS only with fine permission.
 * The static lookup needs no instance. getInstance hands out one shared instance held by a nested
 * holder class.
 */
package com.appsflyer.internal;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import android.content.pm.PackageManager;

public final class LastLocationFinder {
    LastLocationFinder() {
    }

    public static LastLocationFinder getInstance() {
        return InstanceHolder.instance;
    }

    public static Location getBestLastLocation(Context context) {
        Location networkLocation;
        long networkTime;
        long gpsTime;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService("location");
            // Either permission is enough for the network provider.
            if (hasAnyPermission(context, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})) {
                networkLocation = locationManager.getLastKnownLocation("network");
            } else {
                networkLocation = null;
            }
            // GPS is queried only when fine permission is granted. With only coarse permission,
            // gpsLocation stays null and the network fix wins by default.
            Location gpsLocation = hasAnyPermission(context, new String[]{"android.permission.ACCESS_FINE_LOCATION"}) ? locationManager.getLastKnownLocation("gps") : null;
            if (gpsLocation != null || networkLocation != null) {
                if (gpsLocation == null && networkLocation != null) {
                    return networkLocation;
                }
                if (networkLocation == null) {
                    return gpsLocation;
                }
                networkTime = networkLocation.getTime();
                gpsTime = gpsLocation.getTime();
                // Prefer the GPS fix unless the network fix is more than a minute newer
                if (60000 >= networkTime - gpsTime) {
                    return gpsLocation;
                }
                return networkLocation;
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    private static boolean hasAnyPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Returns on the first granted permission, so the order of the array only affects how
            // many checks run.
            if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * The JVM initialises this nested class on first access, so the instance is created lazily and
     * exactly once.
     */
    static final class InstanceHolder {
        static final LastLocationFinder instance = new LastLocationFinder();

        InstanceHolder() {
        }
    }
}
