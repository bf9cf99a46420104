package com.velbelor.unibetkit.api.models.request

/**
 * Body of the public customer creation; nothing in the app builds one yet.
 */
class CreateCustomerRequest
