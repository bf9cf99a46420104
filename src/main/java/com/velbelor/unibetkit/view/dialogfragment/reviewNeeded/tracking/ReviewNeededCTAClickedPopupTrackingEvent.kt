/*
 * Its payload is the shared popup_name plus ctaLabel exactly as the caller passes it, so the
 * caller's wording decides what the event reports.
 */
package com.velbelor.unibetkit.view.dialogfragment.reviewNeeded.tracking

import com.lorveren.kindredkit_tracking.tealium.TealiumTrackingEvent
import com.lorveren.kindredkit_tracking.tealium.TrackerUserData

/**
 * A button of the data-accuracy review popup was tapped; ctaLabel names it ("Confirm", "Edit").
 */
class ReviewNeededCTAClickedPopupTrackingEvent(userData: TrackerUserData, private val ctaLabel: String) :
    TealiumTrackingEvent("review_needed_popup_cta_clicked", userData) {
    override fun data() = mapOf("popup_name" to "review_needed", "cta_label" to ctaLabel)
}
