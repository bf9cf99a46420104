/*
 * Carries a nullable opt-in result, so absent differs from false.
 */
package com.velbelor.unibetkit.api.casino.models.response

data class OptInCustomerResponse (
    val status: Boolean? = null
)
