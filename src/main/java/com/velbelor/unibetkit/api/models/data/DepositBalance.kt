/*
 * A deposit amount with its currency; both may be null.
 */
package com.velbelor.unibetkit.api.models.data

data class DepositBalance(
    val amount: Double? = null,
    val currency: String? = null
)
