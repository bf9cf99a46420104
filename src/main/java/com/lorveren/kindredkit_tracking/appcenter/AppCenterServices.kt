/*
 * Maps each selectable App Center service to its SDK class, which the tracker passes to
 * AppCenter.start.
 */
package com.lorveren.kindredkit_tracking.appcenter

import com.microsoft.appcenter.AppCenterService
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes

enum class AppCenterServices(val clazz: Class<out AppCenterService>) {
    CRASHES(Crashes::class.java),
    ANALYTICS(Analytics::class.java)
}
