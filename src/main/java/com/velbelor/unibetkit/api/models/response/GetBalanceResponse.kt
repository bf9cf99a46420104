/*
 * Holds the balance answer; balance defaults to null.
 */
package com.velbelor.unibetkit.api.models.response

import com.velbelor.unibetkit.api.models.data.Balance

class GetBalanceResponse(
    @JvmField val balance: Balance? = null
)
