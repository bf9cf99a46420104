/*
 * INSTANCE_NAME ties initialize and trackEvent together: one creates the Tealium instance under
 * that name, the other looks the instance up by it for each event.
 */
package com.lorveren.kindredkit_tracking.tealium

import android.app.Application
import com.tealium.library.Tealium

/**
 * Sends the app's events to Tealium. Events tracked before [initialize] are dropped.
 */
object TealiumTracker {
    const val INSTANCE_NAME = "main"
    private const val ACCOUNT = "lorveren"
    private const val PROFILE = "velbelor-casino"

    fun initialize(app: Application, envName: String) {
        Tealium.createInstance(INSTANCE_NAME, Tealium.Config.create(app, ACCOUNT, PROFILE, envName))
    }

    /**
     * The event's name goes as tealium_event; its values override the user's data on equal keys.
     */
    fun trackEvent(event: TealiumTrackingEvent) {
        // Map + keeps the right side on equal keys, e.g. a userData locale "sv_SE" with a data()
        // locale "en_GB" sends "en_GB".
        Tealium.getInstance(INSTANCE_NAME)?.trackEvent(event.name, event.userData.toMap() + event.data())
    }
}
