/*
 * Whether a review is needed; the flag defaults to null.
 */
package com.velbelor.unibetkit.api.models.response

class ReviewNeededDetail(
    val reviewNeeded: Boolean? = null
)
