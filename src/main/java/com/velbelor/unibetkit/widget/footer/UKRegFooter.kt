/*
 * Builds the UK regulatory footer from the shared layout, like the IE footer, but also shows the
 * gambling commission logo and routes its tap to an extra callback. Every tap handler reads the
 * listener field when clicked, so assigning it later still works, and a null listener makes taps
 * do nothing.
 */
package com.velbelor.unibetkit.widget.footer

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.lorveren.kindredkit.util.extensions.initLinks
import com.lorveren.kindredkit.util.extensions.setVisibleOrGone
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorveren.kindredkit.widget.textview.KindredFontTextView
import com.velbelor.unibetkit.R

class UKRegFooter @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Extends the shared contract with the one UK-only callback, so UK listeners must handle it.
     */
    interface ClickListener : RegFooterClickListener {
        fun onGamblingCommissionClicked()
    }

    var ukRegFooterClickListener: ClickListener? = null

    init {
        // Must run before any lookup below, which only finds views after inflation.
        RegFooter.initView(this)
        RegFooter.initVersionText(this)
        (findViewById<KindredFontTextView>(R.id.text_footer_links)).initLinks(
            arrayOf(
                RegFooter.TAG_RESPONSIBLE_GAMING to { ukRegFooterClickListener?.onResponsibleGamingClicked() },
                RegFooter.TAG_TC to { ukRegFooterClickListener?.onTCClicked() },
                RegFooter.TAG_PRIVACY_POLICY to { ukRegFooterClickListener?.onPrivacyPolicyClicked() }
            )
        )
        findViewById<ImageView>(R.id.image_footer_gambling_commission).setOnClickListener { ukRegFooterClickListener?.onGamblingCommissionClicked() }
        // Made visible here; among the two footers, only this one wires the commission logo.
        findViewById<ImageView>(R.id.image_footer_gambling_commission).setVisibleOrGone(true)
        findViewById<KindredFontTextView>(R.id.text_footer_eighteen).setOnClickListener { ukRegFooterClickListener?.onEighteenPlusClicked() }
        findViewById<ImageView>(R.id.image_footer_remote_gambling).setOnClickListener { ukRegFooterClickListener?.onRemoteGamblingClicked() }
        findViewById<ImageView>(R.id.image_footer_gam_stop).setOnClickListener { ukRegFooterClickListener?.onGamStopClicked() }
        (findViewById<KindredFontTextView>(R.id.text_footer_terms)).text = resources.getText(R.string.terms_footer_uk)
    }
}
