package com.velbelor.unibetkit.api.models.response

/**
 * Only the status of the reset request matters; the body is not read.
 */
class ForgotPasswordResponse
