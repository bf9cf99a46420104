package com.velbelor.unibetkit.api.models.request

/**
 * Query values of the user statistics event; the three push fields are null before UA takeoff.
 */
data class UserStatisticsRequest(
    val appVersion: String,
    val channel: String,
    val clientId: String,
    val customerId: String,
    val deviceId: String,
    val deviceOsName: String,
    val deviceOsVersion: String,
    val eventType: String,
    val qualifiedUsername: String,
    val pushNotificationsEnabled: String?,
    val uaChannelId: String?,
    val uaDeviceToken: String?
)
