/*
 * A fun interface, so a Kotlin lambda can be passed wherever this callback is expected.
 */
package com.velbelor.unibetkit.widget.notificationbanner

/**
 * A banner's link was tapped; the host opens the page it points to.
 */
fun interface NotificationBannerCallback {
    fun onDeeplinkClicked()
}
