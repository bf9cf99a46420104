/*
 * Shows a dismissible bonus notice banner and decides whether it should appear. On construction it
 * inflates the banner layout, picks a divider from the view's tag and wires the close button to
 * hide the banner and persist a "manually closed" flag in CacheManager. Link taps in the text are
 * only routed after setCallBack installs the callback. Callers ask shouldShowBonusBanner, which
 * combines authentication, product market, that persisted flag and the bonus state, and clears the
 * flag whenever no bonus is active.
 */
package com.velbelor.unibetkit.widget.notificationbanner

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.lorveren.kindredkit.util.cachemanager.CacheManager
import com.lorveren.kindredkit.util.customspan.CustomLinkMovementMethod
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.app.VelbelorProduct
import com.velbelor.unibetkit.cachemanager.authentication.AuthManager
import com.velbelor.unibetkit.global.GlobalVariables
import kotlinx.android.synthetic.main.view_notification_banner.view.*

class BonusNotificationBanner : RelativeLayout {
    // Stays null until setCallBack; deeplink taps made before then do nothing.
    private var callback: NotificationBannerCallback? = null

    companion object {
        /**
         * Preferences key that keeps the user's dismissal across banner instances until no bonus
         * is active.
         */
        const val BONUS_NOTIFICATION_BANNER_MANUALLY_CLOSED = "BONUS_NOTIFICATION_BANNER_MANUALLY_CLOSED"
        const val BONUS_UI_DIVIDER_TAG = "bottom"
        const val BONUS_DEEPLINK_TAG = "#myBonus"
    }

    constructor(context: Context, attributes: AttributeSet, defStyleAttr: Int) : super(context, attributes, defStyleAttr) {
        init(context)
    }

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        init(context)
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.view_notification_banner, this)
        // The tag is read only once here, so a tag set after construction does not move the
        // divider.
        if (tag == BONUS_UI_DIVIDER_TAG) {
            banner_bottom_divider.visibility = View.VISIBLE
            banner_top_divider.visibility = View.INVISIBLE
        } else {
            banner_bottom_divider.visibility = View.INVISIBLE
            banner_top_divider.visibility = View.VISIBLE
        }

        banner_close.setOnClickListener {
            // Hides the view and records the dismissal, so later shouldShowBonusBanner calls
            // return false while a bonus stays active.
            visibility = View.GONE
            CacheManager.setValue(BONUS_NOTIFICATION_BANNER_MANUALLY_CLOSED, true)
        }
    }

    private fun initLinkedText() {
        val bonusLinkedText = banner_text
        // A fully transparent highlight colour, so tapping a link leaves no coloured highlight.
        bonusLinkedText.highlightColor = Color.TRANSPARENT
        bonusLinkedText.movementMethod = object : CustomLinkMovementMethod() {
            override fun onLinkClicked(textView: TextView, link: String, text: String) {
                // Only the BONUS_DEEPLINK_TAG link reaches the callback; any other link in the
                // text is ignored.
                when (link) {
                    BONUS_DEEPLINK_TAG -> callback?.onDeeplinkClicked()
                }
            }
        }
    }

    fun setCallBack(callback: NotificationBannerCallback) {
        this.callback = callback
        // The link handler is installed here rather than in init, so it is set up only once a
        // callback exists.
        initLinkedText()
    }

    fun shouldShowBonusBanner(velbelorProduct: VelbelorProduct): Boolean {
        val authManager = AuthManager.getInstance()

        val isThereBonusTextToDisplay = authManager.authProfileResponse?.getBalanceResponse?.balance?.hasBonusActivated() ?: false
        // Read before the reset below, but when no bonus is active the result is false anyway, so
        // the stale value never matters.
        val isBannerManuallyClosed = CacheManager.getPrefs().getBoolean(BONUS_NOTIFICATION_BANNER_MANUALLY_CLOSED, false)

        if (!isThereBonusTextToDisplay) { // reset always when there are no bonuses
            CacheManager.setValue(BONUS_NOTIFICATION_BANNER_MANUALLY_CLOSED, false)
        }

        // Example: signed in, eligible market, bonus active and not dismissed gives true; closing
        // the banner flips only the third term.
        return GlobalVariables.isAuthenticated()
                && velbelorProduct.checkIsbalanceBonusDisplayingMarkets(GlobalVariables.JURISDICTION)
                && !isBannerManuallyClosed
                && isThereBonusTextToDisplay
    }
}
