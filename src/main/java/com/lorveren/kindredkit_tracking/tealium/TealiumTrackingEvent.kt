/*
 * Subclasses add their own keys by overriding data(); by default an event adds none.
 */
package com.lorveren.kindredkit_tracking.tealium

/**
 * An event sent through [TealiumTracker]: its name, the user's data and its own values.
 */
abstract class TealiumTrackingEvent(val name: String, val userData: TrackerUserData) {
    open fun data(): Map<String, String> = emptyMap()
}
