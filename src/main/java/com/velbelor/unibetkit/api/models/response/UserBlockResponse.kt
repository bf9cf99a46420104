/*
 * Product names from the user block service; Product.fromKey turns each into a value.
 */
package com.velbelor.unibetkit.api.models.response

class UserBlockResponse(
    val userBlockBlockData: List<UserBlockData>? = null
) {
    class UserBlockData(
        val product: String? = null
    )
}
