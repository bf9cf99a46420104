/*
 * Three opt-in states; their ordinals follow the order LOGIN_TO_OPTIN, OPTIN, OPTEDIN.
 */
package com.velbelor.unibetkit.api.casino.models.tournament

enum class TNOptInStatuses {
    LOGIN_TO_OPTIN,
    OPTIN,
    OPTEDIN
}
