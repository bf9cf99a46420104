package com.velbelor.unibetkit.api.models.response

/**
 * Only the status of the logout matters; the body is not read.
 */
class LogoutResponse
