package com.velbelor.unibetkit.api.models.response

/**
 * The registration validation rules; nothing in the app reads them yet.
 */
class ValidationResponse
