/*
 * KYC check categories; Gson reads the JSON value "ID" as CATEGORY_ID.
 */
package com.velbelor.unibetkit.api.models.response

import com.google.gson.annotations.SerializedName

enum class VerificationCategory {
    @SerializedName("ID")
    CATEGORY_ID
}
