package com.velbelor.unibetkit.widget.footer

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.lorveren.kindredkit.util.extensions.initLinks
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorveren.kindredkit.widget.textview.KindredFontTextView
import com.velbelor.unibetkit.R

class IERegFooter @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Adds nothing to the shared contract, so no gambling commission callback exists here.
     */
    interface ClickListener : RegFooterClickListener

    /**
     * Read at click time, so it may be set after construction; while it is null, taps do nothing.
     */
    var ieRegFooterClickListener: ClickListener? = null

    init {
        // Must come first, because the lookups below only find these views once the layout is
        // inflated into this view.
        RegFooter.initView(this)
        RegFooter.initVersionText(this)
        (findViewById<KindredFontTextView>(R.id.text_footer_links)).initLinks(
            arrayOf(
                RegFooter.TAG_RESPONSIBLE_GAMING to { ieRegFooterClickListener?.onResponsibleGamingClicked() },
                RegFooter.TAG_TC to { ieRegFooterClickListener?.onTCClicked() },
                RegFooter.TAG_PRIVACY_POLICY to { ieRegFooterClickListener?.onPrivacyPolicyClicked() }
            )
        )
        findViewById<KindredFontTextView>(R.id.text_footer_eighteen).setOnClickListener { ieRegFooterClickListener?.onEighteenPlusClicked() }
        findViewById<ImageView>(R.id.image_footer_remote_gambling).setOnClickListener { ieRegFooterClickListener?.onRemoteGamblingClicked() }
        findViewById<ImageView>(R.id.image_footer_gam_stop).setOnClickListener { ieRegFooterClickListener?.onGamStopClicked() }
        (findViewById<KindredFontTextView>(R.id.text_footer_terms)).text = resources.getText(R.string.terms_footer_ie)
    }
}
