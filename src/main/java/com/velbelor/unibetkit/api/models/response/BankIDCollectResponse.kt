/*
 * Username and customer id returned by a BankID collect call; both are nullable.
 */
package com.velbelor.unibetkit.api.models.response

class BankIDCollectResponse(
    val username: String? = null,
    val customerId: String? = null
)
