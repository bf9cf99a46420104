/*
 * Contract the review-needed dialog uses to report its outcome to the host.
 */
package com.velbelor.unibetkit.view.dialogfragment.reviewNeeded

interface ReviewDoneListener {
    fun postReviewDialog()
    fun onError()
}
