/*
 * Whether verification details need updating; defaults to false.
 */
package com.velbelor.unibetkit.api.models.response

class VerificationUpdateNeededResponse(
    val updateNeeded: Boolean = false
)
