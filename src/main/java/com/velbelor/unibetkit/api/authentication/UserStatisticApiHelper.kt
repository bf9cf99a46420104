/*
 * Builds a statistics request from global session values, the device's Android ID and OS release,
 * and optional push details, then passes it to the API service's getUserStatistics, which returns
 * no result. The Context overload builds the request and forwards it to the request overload, so
 * both paths end in the same service call.
 */
package com.velbelor.unibetkit.api.authentication

import android.content.Context
import android.os.Build
import android.provider.Settings

import com.velbelor.unibetkit.api.ApiVelbelorFactory
import com.velbelor.unibetkit.api.models.request.UserStatisticsRequest
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.util.GeneralUtils
import com.urbanairship.UAirship
import com.urbanairship.push.PushManager

import kotlin.jvm.JvmStatic

import timber.log.Timber

object UserStatisticApiHelper {
    /**
     * Falls back to an empty string when Settings.Secure yields null, so the device id passed to
     * the request is never null.
     */
    private fun getDeviceUUID(context: Context): String {
        return Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        ) ?: ""
    }


    @JvmStatic
    fun sendUserStatistics(context: Context, eventType: String, channel: String) {
        sendUserStatistics(createUserStatisticsRequest(context, eventType, channel))
    }


    @JvmStatic
    fun sendUserStatistics(userStatisticsRequest: UserStatisticsRequest) {
        ApiVelbelorFactory.get().getUserStatistics(userStatisticsRequest)
    }


    fun createUserStatisticsRequest(
        context: Context,
        eventType: String,
        channel: String
    ): UserStatisticsRequest {
        // For example, "abc" becomes "abc@velbelor", a name that already contains the suffix
        // anywhere is left unchanged, and null stays null and is sent as an empty string.
        var user_name: String? = GlobalVariables.USER_NAME
        // The backend expects the user name qualified with the "@velbelor" suffix
        if (user_name != null && !user_name.contains("@velbelor")) user_name += "@velbelor"
        var pushManager: PushManager? = null
        // UAirship.shared() throws IllegalStateException before takeOff. Catching it here lets the
        // request still be built, with the push-enabled flag, channel id and registration token
        // all null.
        try {
            pushManager = UAirship.shared().getPushManager()
        } catch (e: IllegalStateException) {
            Timber.d("UA Take off must be called before shared()")
        }
        return UserStatisticsRequest(
            GeneralUtils.getVersion(context),
            channel,
            GlobalVariables.CLIENT_ID,
            GlobalVariables.CUSTOMER_ID.toString(),
            getDeviceUUID(context),
            "Android",
            Build.VERSION.RELEASE,
            eventType,
            user_name.orEmpty(),
            if (pushManager != null) pushManager.isPushEnabled().toString() else null,
            if (pushManager != null) pushManager.getChannelId() else null,
            if (pushManager != null) pushManager.getRegistrationToken() else null
        )
    }
}
