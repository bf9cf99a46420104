package com.velbelor.unibetkit.api.models.response

/**
 * An initiated BankID login: the digest and reference continue it, the token starts the app.
 */
class BankIDAuthenticationResponse(
    val digest: String? = null,
    val reference: String? = null,
    val autoStartToken: String? = null
)
