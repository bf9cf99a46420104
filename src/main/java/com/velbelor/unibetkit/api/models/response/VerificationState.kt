/*
 * Verification states; Gson maps the JSON value "APPROVED" to STATE_APPROVED.
 */
package com.velbelor.unibetkit.api.models.response

import com.google.gson.annotations.SerializedName

enum class VerificationState {
    @SerializedName("APPROVED")
    STATE_APPROVED
}
