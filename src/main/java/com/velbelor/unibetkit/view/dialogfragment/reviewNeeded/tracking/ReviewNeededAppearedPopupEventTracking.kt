/*
 * Sends its fixed event name with the user data, and data() adds only the popup_name that the
 * other review-needed events share.
 */
package com.velbelor.unibetkit.view.dialogfragment.reviewNeeded.tracking

import com.lorveren.kindredkit_tracking.tealium.TealiumTrackingEvent
import com.lorveren.kindredkit_tracking.tealium.TrackerUserData

/**
 * The data-accuracy review popup was shown.
 */
class ReviewNeededAppearedPopupEventTracking(userData: TrackerUserData) :
    TealiumTrackingEvent("review_needed_popup_appeared", userData) {
    override fun data() = mapOf("popup_name" to "review_needed")
}
