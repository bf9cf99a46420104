package com.lorveren.kindredkit_tracking.appcenter

import android.app.Application

import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics

class AppCenterTracker {

    /**
     * Starts AppCenter with the given services
     *
     * @param [app] Application
     * @param [appSecret] AppCenter secret
     * @param [services] AppCenter services (crashes/analytics)
     */
    fun initAppCenter(app: Application, appSecret: String, vararg services: AppCenterServices) {
        // This turns the enum values into the class array that AppCenter.start takes. No services
        // gives an empty array.
        val appCenterArray = services.map { it.clazz }.toTypedArray()
        AppCenter.start(app, appSecret, *appCenterArray)
    }

    /**
     * Tracks a location event; the country code is left out when empty
     *
     * @param [event] event identifier, see [TrackingEvent]
     * @param [countryCode] 2 letter country code
     * @param [userType] see [TrackingUserType]
     */
    fun trackEvent(event: String, countryCode: String = "", userType: String = "") {
        // For example, event "Denied", userType "CDN", countryCode "SE" gives
        // "location:Denied:CDN:SE". An empty countryCode gives "location:Denied:CDN". An empty
        // userType still leaves the colon, as in "location:Denied:".
        val eventString = if (countryCode.isEmpty()) {
            "location:${event}:${userType}"
        } else {
            "location:${event}:${userType}:${countryCode}"
        }
        Analytics.trackEvent(eventString)
    }
}
