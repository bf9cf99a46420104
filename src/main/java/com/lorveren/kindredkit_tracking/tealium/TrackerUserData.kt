package com.lorveren.kindredkit_tracking.tealium

/**
 * The customer and client an event is tracked for; its values go with every event.
 */
data class TrackerUserData(val customerId: String?, val jurisdiction: String, val locale: String, val clientId: String) {

    /**
     * Tealium's keys; a customer who is not logged in has no customer_id.
     */
    fun toMap(): Map<String, String> = listOfNotNull(
        customerId?.let { "customer_id" to it },
        "jurisdiction" to jurisdiction,
        "locale" to locale,
        "client_id" to clientId
    ).toMap()
}
