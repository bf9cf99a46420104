/*
 * The state arrives nested, so its value is read as state?.state.
 */
package com.velbelor.unibetkit.api.models.response

/**
 * One KYC check; a category or state the app does not know reads as null.
 */
class VerificationDetail(
    val category: VerificationCategory? = null,
    val state: State? = null
) {
    class State(
        val state: VerificationState? = null
    )
}
