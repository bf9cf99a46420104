/*
 * Brand and locale of a forgot-password request; both are nullable.
 */
package com.velbelor.unibetkit.api.models.request

data class ForgotPasswordRequest(
    val brand: String? = null,
    val locale: String? = null
)
