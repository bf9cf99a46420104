/*
 * Loads five responsible-gaming responses from the service into one model by chaining requests,
 * where each success handler stores its result and then starts the next request. The order is
 * remaining deposit limits, accumulated loss, session limits, user blocks, then spending limits.
 * Only the spending-limit success hands the filled model to the callback. Any error forwards just
 * the status code and starts no later request, so the chain stops there.
 */
package com.velbelor.unibetkit.api.responsiblegaming

import com.velbelor.unibetkit.api.ApiVelbelorService
import com.velbelor.unibetkit.api.BodyWithErrorCodeCallback
import com.velbelor.unibetkit.api.models.response.AccumulatedLossResponse
import com.velbelor.unibetkit.api.models.response.DepositLimitsRemainingResponse
import com.velbelor.unibetkit.api.models.response.SessionLimitsResponse
import com.velbelor.unibetkit.api.models.response.SpendingLimitResponse
import com.velbelor.unibetkit.api.models.response.UserBlockResponse

class FetchResponsibleGaming(
    private val apiVelbelorService: ApiVelbelorService,
    val callback: BodyWithErrorCodeCallback<ResponsibleGamingModel>
) {

    /**
     * The same model is reused across fetch calls, so values from an earlier run stay until the
     * matching step overwrites them.
     */
    private var responsibleGamingModel: ResponsibleGamingModel = ResponsibleGamingModel()

    private fun fetchAccumulatedLoss() {
        apiVelbelorService.getAccumulatedLoss(object :
            BodyWithErrorCodeCallback<AccumulatedLossResponse> {
            override fun onError(statusCode: Int) {
                callback.onError(statusCode)
            }

            override fun onSuccess(result: AccumulatedLossResponse) {
                responsibleGamingModel.accumulatedLossResponse = result
                // Continues the chain, so session limits are only requested after accumulated loss
                // has been stored.
                fetchSessionLimits()
            }
        })
    }

    private fun fetchRemainingDepositLimits() {
        apiVelbelorService.getRemainingDepositLimits(object :
            BodyWithErrorCodeCallback<DepositLimitsRemainingResponse> {
            override fun onError(statusCode: Int) {
                // An error here ends the whole run, and every later field keeps its previous
                // value, which is null on a first run.
                callback.onError(statusCode)
            }

            override fun onSuccess(result: DepositLimitsRemainingResponse) {
                responsibleGamingModel.depositLimitsRemainingResponse = result
                fetchAccumulatedLoss()
            }
        })
    }

    private fun fetchSessionLimits() {
        apiVelbelorService.getSessionLimits(object :
            BodyWithErrorCodeCallback<SessionLimitsResponse> {
            override fun onError(statusCode: Int) {
                callback.onError(statusCode)
            }

            override fun onSuccess(result: SessionLimitsResponse) {
                responsibleGamingModel.sessionLimitsResponse = result
                fetchUserBlocks()
            }
        })
    }

    private fun fetchSpendingLimits() {
        apiVelbelorService.getSpendingLimit(object :
            BodyWithErrorCodeCallback<SpendingLimitResponse> {

            override fun onError(statusCode: Int) {
                callback.onError(statusCode)
            }

            override fun onSuccess(result: SpendingLimitResponse) {
                responsibleGamingModel.spendingLimitResponse = result
                // This is the last step, and only here have all five fields been set during this
                // run.
                callback.onSuccess(responsibleGamingModel)
            }
        })
    }

    private fun fetchUserBlocks() {
        apiVelbelorService.getUserBlock(object :
            BodyWithErrorCodeCallback<UserBlockResponse> {

            override fun onError(statusCode: Int) {
                callback.onError(statusCode)
            }

            override fun onSuccess(result: UserBlockResponse) {
                responsibleGamingModel.userBlockResponse = result
                fetchSpendingLimits()
            }
        })
    }

    // Requests run one after another; the callback gets the model after the last one succeeds.
    fun fetch() {
        fetchRemainingDepositLimits()
    }
}
