/*
 * Login body as plain public fields, null until a caller sets them; JvmField exposes them to Java
 * without getters or setters.
 */
package com.velbelor.unibetkit.api.models.request

/**
 * Body of the password login; captchaResponse is set only on the captcha endpoint.
 */
class LoginRequest {
    @JvmField var brand: String? = null
    @JvmField var channel: String? = null
    @JvmField var client: String? = null
    @JvmField var clientVersion: String? = null
    @JvmField var loginId: String? = null
    @JvmField var loginSecret: String? = null
    @JvmField var platform: String? = null
    @JvmField var captchaResponse: String? = null
}
