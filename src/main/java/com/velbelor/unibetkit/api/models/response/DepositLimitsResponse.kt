/*
 * Carries the active deposit limits across Android parcels by way of Gson: writing turns the whole
 * object, DepositLimit list included, into one JSON string, and reading parses that string back.
 * Both sides must use ApiVelbelorClientGson.gson.
 */
package com.velbelor.unibetkit.api.models.response

import android.os.Parcel
import android.os.Parcelable
import com.velbelor.unibetkit.api.ApiVelbelorClientGson
import com.velbelor.unibetkit.api.models.data.PeriodTypesInt

/**
 * The day, week and month limits in force. Parcelled as its JSON.
 */
class DepositLimitsResponse(
    val isReturningUser: Boolean = false,
    val active: List<DepositLimit> = emptyList()
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Only one string is written, so createFromParcel must read exactly one string back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(ApiVelbelorClientGson.gson.toJson(this))

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DepositLimitsResponse> {
            override fun createFromParcel(source: Parcel): DepositLimitsResponse =
                ApiVelbelorClientGson.gson.fromJson(source.readString(), DepositLimitsResponse::class.java)

            override fun newArray(size: Int) = arrayOfNulls<DepositLimitsResponse>(size)
        }
    }
}

class DepositLimit(
    val amount: Double = 0.0,
    val currencyCode: String? = null,
    val periodType: PeriodTypesInt? = null
)
