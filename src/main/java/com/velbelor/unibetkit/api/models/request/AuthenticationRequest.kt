/*
 * Request body holding only a password, exposed to Java as a public field.
 */
package com.velbelor.unibetkit.api.models.request

class AuthenticationRequest {
    @JvmField
    var password: String? = null
}
