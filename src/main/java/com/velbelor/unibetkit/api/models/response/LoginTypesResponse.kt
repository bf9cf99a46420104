package com.velbelor.unibetkit.api.models.response

/**
 * Login types valid for a user name, most preferred first.
 */
class LoginTypesResponse : ArrayList<String>()
