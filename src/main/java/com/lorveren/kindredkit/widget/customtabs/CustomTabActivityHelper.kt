/*
 * Chooses between a custom tab and a plain view intent, and logs instead of throwing when nothing
 * handles the URL.
 */
package com.lorveren.kindredkit.widget.customtabs

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import timber.log.Timber

/**
 * Opens a URL in a custom tab, or in any app that views it when no browser offers custom tabs.
 */
object CustomTabActivityHelper {

    @JvmStatic
    fun openCustomTab(activity: Activity, url: String) {
        val uri = Uri.parse(url)
        try {
            // With null, getPackageName looks for any package that supports custom tabs and
            // returns null when none does.
            if (CustomTabsClient.getPackageName(activity, null) != null) {
                CustomTabsIntent.Builder().setShowTitle(true).build().launchUrl(activity, uri)
            } else {
                activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        } catch (e: ActivityNotFoundException) {
            // Only logged; the caller is not told.
            Timber.w(e, "No app opens %s", url)
        }
    }
}
