/*
 * The answer is a bare JSON array, so the class extends ArrayList.
 */
package com.velbelor.unibetkit.api.models.response

/**
 * The login methods offered for the market, e.g. protocol "password" or "bankid".
 */
class LoginMethodsResponse : ArrayList<LoginMethod>()

class LoginMethod(
    val protocol: String? = null
)
