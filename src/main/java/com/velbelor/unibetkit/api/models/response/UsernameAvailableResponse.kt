/*
 * Answer to the user name check; available defaults to false.
 */
package com.velbelor.unibetkit.api.models.response

class UsernameAvailableResponse(
    val available: Boolean = false
)
