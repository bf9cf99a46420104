/*
 * A dismissible banner that inflates a shared layout, shows a registration notice, and stores a
 * cached flag once the user taps the text or close icon. shouldShowBanner combines that flag with
 * a feature switch and global state; the banner itself never checks it on creation.
 */
package com.velbelor.unibetkit.widget.notificationbanner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView

import com.lorveren.kindredkit.util.cachemanager.CacheManager
import com.lorveren.kindredkit.widget.textview.KindredFontTextView
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.global.GlobalVariables

class BERegNotificationBanner @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * If unset, tapping the text still hides the banner and stores the flag but forwards nothing.
     */
    var bannerCallback: NotificationBannerCallback? = null

    init {
        inflate(context, R.layout.view_notification_banner, this)
        findViewById<KindredFontTextView>(R.id.banner_text).text =
                context.getString(R.string.be_reg_notification_banner)
        findViewById<View>(R.id.banner_bottom_divider).visibility = VISIBLE

        findViewById<KindredFontTextView>(R.id.banner_text).setOnClickListener {
            bannerCallback?.onDeeplinkClicked()
            this.visibility = GONE
            // Storing the flag makes later shouldShowBanner calls return false.
            CacheManager.setValue(BE_REG_NOTIFICATION_BANNER_INTERACTED, true)
        }

        findViewById<AppCompatImageView>(R.id.banner_close).setOnClickListener {
            this.visibility = GONE
            CacheManager.setValue(BE_REG_NOTIFICATION_BANNER_INTERACTED, true)
        }

    }

    companion object {
        /**
         * Shared by both writes and the read below, so changing it loses earlier interactions.
         */
        const val BE_REG_NOTIFICATION_BANNER_INTERACTED = "BE_REG_NOTIFICATION_BANNER_INTERACTED"
    }

    fun shouldShowBanner(featureEnabled: Boolean): Boolean {
        // Defaults to false when never written, so new users pass this check.
        val wasBannerInteractedWith = CacheManager.getPrefs().getBoolean(BE_REG_NOTIFICATION_BANNER_INTERACTED, false)

        // True only when all four conditions allow it.
        return when {
            !featureEnabled
                    || !GlobalVariables.isAuthenticated()
                    || !GlobalVariables.isJurisdictionBE()
                    || wasBannerInteractedWith -> false
            else -> true
        }
    }
}
