/*
 * User type identifiers, passed as a plain string to trackEvent's userType.
 */
package com.lorveren.kindredkit_tracking.appcenter

enum class TrackingUserType(val identifier: String) {
    GOOGLE_PLAY("GooglePlay"),
    CDN("CDN")
}
