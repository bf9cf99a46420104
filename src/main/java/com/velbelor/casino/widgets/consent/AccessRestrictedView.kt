/*
 * LinearLayout that shows an access-restricted message for one license type and lets the user
 * grant consent. Construction inflates the layout, wires the allow button and help link, and fills
 * in the texts for the current licenseType. Tapping allow finds the matching consent in
 * AuthManager's cached response, sets it to YES and sends it through ApiVelbelorFactory. The host
 * must call setViewActionLisenters before a help link tap or a successful update reaches the
 * listener.
 */
package com.velbelor.casino.widgets.consent

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.lorveren.kindredkit.util.customspan.CustomLinkMovementMethod
import com.lorveren.kindredkit.util.html.fromHtml
import com.lorveren.kindredkit.widget.textview.KindredFontTextView
import com.velbelor.casino.R
import com.velbelor.unibetkit.api.ApiVelbelorFactory
import com.velbelor.unibetkit.api.BodyCallback
import com.velbelor.unibetkit.api.casino.models.data.LicenseStatusTypeEnum
import com.velbelor.unibetkit.api.casino.models.data.LicenseTypeEnum
import com.velbelor.unibetkit.api.models.response.Consent
import com.velbelor.unibetkit.api.models.response.ConsentResponse
import com.velbelor.unibetkit.cachemanager.authentication.AuthManager
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLink

class AccessRestrictedView : LinearLayout {

    /**
     * This defaults to LICENSE_A, and initUI already renders that type's text, so changing it
     * later needs a call to updateConsentText.
     */
    var licenseType = LicenseTypeEnum.LICENSE_A
    /**
     * This is lateinit, so reading it before setViewActionLisenters throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewActionLisenters: ViewActionLisenters
    private var hasAllowedLicense = false
    /**
     * The link handler compares clicked link targets against this exact string.
     */
    private var HELP_CENTRE_TAG = "#helpCentre"

    constructor(context: Context) : super(context) {
        initUI()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initUI()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
       initUI()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initUI()
    }

    fun setViewActionLisenters(viewActionLisenters: ViewActionLisenters) {
        this.viewActionLisenters = viewActionLisenters
    }

    private fun initUI() {
        View.inflate(context, R.layout.view_access_restricted, this)

        // The button is disabled right after the request starts, which blocks repeat taps; the
        // request's onError enables it again.
        findViewById<KindredFontTextView>(R.id.allow_access_btn).setOnClickListener {
            updateUserLicenseSettings(licenseType, true)
            findViewById<KindredFontTextView>(R.id.allow_access_btn).setEnabled(false)
        }

        val customLinkMovementMethod = object : CustomLinkMovementMethod() {
            // Only links equal to HELP_CENTRE_TAG are acted on; any other link target is ignored.
            override fun onLinkClicked(textView: TextView, link: String, text: String) {
                if (link == HELP_CENTRE_TAG) {
                    viewActionLisenters.onHelpLinkClicked(VelbelorDeepLink.HELP,true)
                }
            }
        }

        findViewById<KindredFontTextView>(R.id.help_center).movementMethod = customLinkMovementMethod
        // fromHtml turns the string resource into spanned text, so the custom movement method can
        // detect clicks on its links.
        findViewById<KindredFontTextView>(R.id.help_center).text = fromHtml(context.getString(R.string.help_center_text))
        updateConsentText()
    }

    private fun updateConsentStatus(consent: Consent?) {
        // When consent is null, for example because no matching consent was found, no request is
        // sent and nothing further happens.
        consent?.let {
            ApiVelbelorFactory.get().updateConsentStatus(consent, object : BodyCallback<ConsentResponse> {
                override fun onSuccess(result: ConsentResponse) {
                    // On success only the listener is notified, and the allow button stays
                    // disabled.
                    viewActionLisenters.onUpdateSuccess()
                }

                override fun onError() {
                    findViewById<KindredFontTextView>(R.id.allow_access_btn).setEnabled(true)
                }
            })
        }
    }

    private fun updateUserLicenseSettings(licenseType: LicenseTypeEnum, isChecked: Boolean) {
        // Each step of the chain is null-safe, so a missing response, embedded object or list
        // yields null. find returns the first consent whose name equals licenseType.value.
        var currentConsent = AuthManager.getInstance().consentResponse?.get_embedded()?.getConsents()?.find { it.getName() == licenseType.value }
        currentConsent?.let {
            // A true isChecked maps to YES and false maps to NO; this view only ever passes true.
            it.setValue(if (isChecked){ LicenseStatusTypeEnum.YES.value }else{
                LicenseStatusTypeEnum.NO.value })
        }
        updateConsentStatus(currentConsent)
    }

    fun setHeaderAndBtnText(licenseTypeText: String, licenseProduct: String) {
        // The format string gets three arguments in order: the license type text, the same text
        // again, and the product text.
        findViewById<KindredFontTextView>(R.id.header_text).text = String.format(context.getString(R.string.access_restricted_content_text), licenseTypeText, licenseTypeText, licenseProduct)
        findViewById<KindredFontTextView>(R.id.allow_access_btn).text = String.format(context.getString(R.string.allow_access_text_btn), licenseTypeText)
    }

    fun updateConsentText() {
        // Every license type other than LICENSE_A falls through to the B strings.
        when (licenseType) {
            LicenseTypeEnum.LICENSE_A -> {
                setHeaderAndBtnText(context.getString(R.string.license_type_text_a), context.getString(R.string.license_product_a))
            }
            else -> {
                setHeaderAndBtnText(context.getString(R.string.license_type_text_b), context.getString(R.string.license_product_b))
            }
        }
    }

    /**
     * The host implements this interface to open help deep links and to react when a consent
     * update succeeds.
     */
    interface ViewActionLisenters {
        fun onHelpLinkClicked(velbelorDeepLink : VelbelorDeepLink, showOpenExternal: Boolean)
        fun onUpdateSuccess()
    }

}
