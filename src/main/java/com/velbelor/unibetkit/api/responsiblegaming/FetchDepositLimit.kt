/*
 * Fetches either the single deposit limit or the list of deposit limits from the service and
 * passes a shared model to the callback. fetch picks exactly one request by the flag. On success,
 * the response is stored in the one model instance and that same instance is delivered. On error,
 * only the status code is forwarded and the model is left unchanged.
 */
package com.velbelor.unibetkit.api.responsiblegaming

import com.velbelor.unibetkit.api.ApiVelbelorService
import com.velbelor.unibetkit.api.BodyWithErrorCodeCallback
import com.velbelor.unibetkit.api.models.response.DepositLimitResponse
import com.velbelor.unibetkit.api.models.response.DepositLimitsResponse

class FetchDepositLimit(
    private val apiVelbelorService: ApiVelbelorService,
    val callback: BodyWithErrorCodeCallback<DepositLimitAndLimitsModel>
) {

    /**
     * One model lives as long as this fetcher, so a later fetch of the other kind keeps the
     * earlier response and the callback sees both fields filled.
     */
    private var depositLimitModel: DepositLimitAndLimitsModel = DepositLimitAndLimitsModel()

    private fun fetchMultipleDepositLimit() {
        apiVelbelorService.getDepositLimits(object :
            BodyWithErrorCodeCallback<DepositLimitsResponse> {
            override fun onError(statusCode: Int) {
                callback.onError(statusCode)
            }

            override fun onSuccess(result: DepositLimitsResponse) {
                depositLimitModel.depositLimitsResponse = result
                callback.onSuccess(depositLimitModel)
            }
        })
    }
    private fun fetchSingleDepositLimit() {
        apiVelbelorService.getDepositLimit(object :
            BodyWithErrorCodeCallback<DepositLimitResponse> {
            override fun onError(statusCode: Int) {
                callback.onError(statusCode)
            }

            override fun onSuccess(result: DepositLimitResponse) {
                depositLimitModel.depositLimitResponse = result
                callback.onSuccess(depositLimitModel)
            }
        })
    }

    fun fetch(isSingleDeposit: Boolean) {
        if (isSingleDeposit) fetchSingleDepositLimit() else fetchMultipleDepositLimit()
    }
}
