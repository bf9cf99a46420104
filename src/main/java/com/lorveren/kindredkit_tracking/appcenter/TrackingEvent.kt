/*
 * Event identifiers with one fixed string per constant. Since trackEvent takes a plain string, the
 * identifier is what goes in.
 */
package com.lorveren.kindredkit_tracking.appcenter

enum class TrackingEvent(val identifier: String) {
    NO_INTERNET("NoInternet"),
    PERMITTED("Permitted"),
    PERMITTED_CACHE("PermittedCache"),
    DENIED("Denied"),
    GEOCODE_FAILED("GeocodeFailed"),
    UNABLE_TO_CHECK("UnableToCheck")
}
