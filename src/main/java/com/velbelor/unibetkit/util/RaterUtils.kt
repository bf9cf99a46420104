/*
 * Shows a dialog titled with the app's name, whose rate button opens the store page of this app's
 * own package. openStorePage tries the market: URI and falls back to the web store page when no
 * app handles it.
 */
package com.velbelor.unibetkit.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.lorveren.kindredkit.util.extensions.isAlive
import com.lorveren.kindredkit.widget.AlertDialogBuilderHelper
import com.velbelor.unibetkit.R

/**
 * Asks the customer to rate the app in its store.
 */
object RaterUtils {

    @JvmStatic
    fun showRateDialog(activity: Activity, appName: String) {
        if (!activity.isAlive()) {
            return
        }
        AlertDialogBuilderHelper(activity)
            .setTitle(activity.getString(R.string.rate, appName))
            .setMessage(activity.getString(R.string.rate_dialog_message, appName))
            .setOption1Btn(R.string.rate_dialog_later, null)
            .setOption2Btn(activity.getString(R.string.rate, appName)) { _, _ -> openStorePage(activity) }
            .createAndShow()
    }

    private fun openStorePage(activity: Activity) {
        // The running app's own package, so the store page opened is this app's.
        val packageName = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }
}
