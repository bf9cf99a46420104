package com.velbelor.unibetkit.api.models.response

/**
 * Only the status of the reminder request matters; the body is not read.
 */
class ForgotUsernameResponse
