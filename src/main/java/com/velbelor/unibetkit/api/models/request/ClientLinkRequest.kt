/*
 * Plain request holder of seven required strings, including a deep link and a tracking id, none
 * nullable.
 */
package com.velbelor.unibetkit.api.models.request

class ClientLinkRequest(
        val brand: String,
        val channel: String,
        val clientId: String,
        val jurisdiction: String,
        val locale: String,
        val deepLink: String,
        val trackingId: String,
)
