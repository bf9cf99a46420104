package com.velbelor.unibetkit.api.models.response

/**
 * Answer of the public customer creation; nothing in the app reads it yet.
 */
class CreateCustomerResponse
