/*
 * Turns the api call's three outcomes into a DataResponse: an HTTP 2xx, any other HTTP status, and
 * an IOException. Callers read the status instead of catching these.
 */
package com.velbelor.unibetkit.view.dialogfragment.deposit.repository

import com.velbelor.unibetkit.api.ApiVelbelorApi
import com.velbelor.unibetkit.api.models.request.DepositLimitModel
import com.velbelor.unibetkit.api.models.response.SetDepositLimitResponse
import com.velbelor.unibetkit.view.nafbase.helper.DataResponse
import java.io.IOException

/**
 * The customer's account calls the deposit-limit screens make, as suspend calls.
 */
class UserRepository(private val api: ApiVelbelorApi) {

    /**
     * Sets one deposit limit (period as its type number); an answer other than 2xx, or none (no connection), is
     * an error.
     */
    suspend fun setDepositLimit(amount: Double, currency: String, period: Int): DataResponse<SetDepositLimitResponse> =
        try {
            val response = api.setSingleDepositLimit(DepositLimitModel(amount, currency, period))
            // A 2xx with no body still counts as success, with null data.
            if (response.isSuccessful) DataResponse.success(response.body())
            else DataResponse.error(response.message(), response.code())
        } catch (e: IOException) {
            // Code 0 marks that no HTTP answer came; CancellationException is not an IOException,
            // so coroutine cancellation still propagates.
            DataResponse.error(e.message, 0)
        }
}
