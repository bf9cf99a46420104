/*
 * A single nullable url, exposed to Java as a public field.
 */
package com.velbelor.unibetkit.api.models.response

class ClientLinkResponse(
    @JvmField val url: String? = null
)
