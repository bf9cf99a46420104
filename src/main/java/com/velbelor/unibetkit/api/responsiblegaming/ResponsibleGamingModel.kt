/*
 * Mutable holder for five responsible-gaming responses; every field starts null and
 * FetchResponsibleGaming fills them one by one, passing the model on only after the spending-limit
 * response arrives.
 */
package com.velbelor.unibetkit.api.responsiblegaming

import com.velbelor.unibetkit.api.models.response.AccumulatedLossResponse
import com.velbelor.unibetkit.api.models.response.DepositLimitsRemainingResponse
import com.velbelor.unibetkit.api.models.response.SessionLimitsResponse
import com.velbelor.unibetkit.api.models.response.SpendingLimitResponse
import com.velbelor.unibetkit.api.models.response.UserBlockResponse

class ResponsibleGamingModel(
    var accumulatedLossResponse: AccumulatedLossResponse? = null,
    var depositLimitsRemainingResponse: DepositLimitsRemainingResponse? = null,
    var sessionLimitsResponse: SessionLimitsResponse? = null,
    var spendingLimitResponse: SpendingLimitResponse? = null,
    var userBlockResponse: UserBlockResponse? = null,
)
