/*
 * Recolors the activity's status bar from a color resource and picks light or dark status bar
 * icons where the platform allows.
 */
package com.lorveren.kindredkit.util

import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import com.lorveren.kindredkit.util.extensions.getCompatibleColor
import com.lorveren.kindredkit.util.extensions.withFlagsCleared
import com.lorveren.kindredkit.util.extensions.withFlagsSet

fun AppCompatActivity.changeStatusBarColor(@ColorRes color: Int, lightStatusBarFont: Boolean) {
    with(window) {
        // Drawing system bar backgrounds must be on and translucency off, or the color set below
        // is not shown.
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        statusBarColor = applicationContext.getCompatibleColor(color)
        // The light-status-bar flag exists from API 23; true clears it for light icons, false sets
        // it for dark ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = decorView
            decorView.systemUiVisibility = if (lightStatusBarFont) {
                decorView.systemUiVisibility.withFlagsCleared(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            } else {
                decorView.systemUiVisibility.withFlagsSet(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            }
        }
    }
}
