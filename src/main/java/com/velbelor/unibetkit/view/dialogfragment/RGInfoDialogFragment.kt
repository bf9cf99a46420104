/*
 * Shows a full-screen dialog that the user cannot cancel, summarizing their responsible-gaming
 * limits from the hosting BaseActivity's model. onViewCreated passes each part of that model to a
 * builder method that formats strings and appends a two-line row through addView into one of three
 * LinearLayout groups. The continue button stores a flag in CacheManager, dismisses the dialog and
 * notifies the activity. A link in the regulations text gets an external-link icon and opens a
 * responsible-gaming web view.
 */
package com.velbelor.unibetkit.view.dialogfragment

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.lorveren.kindredkit.util.cachemanager.CacheManager
import com.lorveren.kindredkit.util.customspan.CustomLinkMovementMethod
import com.lorveren.kindredkit.widget.textview.KindredFontTextView
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.api.models.data.LossLimit
import com.velbelor.unibetkit.api.models.response.AccumulatedLossResponse
import com.velbelor.unibetkit.api.models.response.DepositLimitsRemainingResponse
import com.velbelor.unibetkit.api.models.response.Product
import com.velbelor.unibetkit.api.models.response.SessionLimitsResponse
import com.velbelor.unibetkit.api.models.response.SpendingLimitResponse
import com.velbelor.unibetkit.api.models.response.UserBlockResponse
import com.velbelor.unibetkit.api.responsiblegaming.ResponsibleGamingModel
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLink
import com.velbelor.unibetkit.util.DateTimeUtils
import com.velbelor.unibetkit.view.activity.BaseActivity
import kotlinx.android.synthetic.main.dialog_rg_info.*

class RGInfoDialogFragment : BaseDialogFragment() {

    // Deposit, session and block rows all go into rg_info_deposit_limit_group, so the order of
    // these calls sets the row order inside that group.
    private fun setRGInform(responsibleGamingModel: ResponsibleGamingModel) {
        setDepositLimitsRGInfo(responsibleGamingModel.depositLimitsRemainingResponse)
        setSessionLimitRGInfo(responsibleGamingModel.sessionLimitsResponse)
        setBlockedProductsRGInfo(responsibleGamingModel.userBlockResponse)
        setLossLimitRGInfo(responsibleGamingModel.spendingLimitResponse)
        setAccumulatedRGInfoItem(responsibleGamingModel.accumulatedLossResponse)
    }

    private fun setDepositLimitsRGInfo(depositLimits: DepositLimitsRemainingResponse?){
        // Each deposit limit destructures as amount, remaining balance and period type, in that
        // order. A null period type falls back to the R.string.empty resource instead of failing.
        depositLimits?.depositLimits?.forEach { (amount, remainingBalance, periodType) ->
            val nameStringRes = periodType?.nameStringRes ?: R.string.empty
            val periodText = getString(nameStringRes)
            val label = getString(
                R.string.rg_info_deposit_limit_header,
                periodText,
                amount
            )
            val remainingDescription = getString(R.string.rg_info_remaining_amount, remainingBalance)
            addView(
                rg_info_deposit_limit_group,
                label,
                remainingDescription
            )
        }
    }

    private fun setSessionLimitRGInfo(sessionLimitsResponse: SessionLimitsResponse?){
        // Unlike the deposit case, periodType is used here without a null fallback.
        sessionLimitsResponse?.sessionLimits?.forEach { sessionLimit->
            val periodType = sessionLimit.periodType
            val header=  getString(periodType.nameStringRes)
            val hour = DateTimeUtils.getHour(sessionLimit.limitDurationInSeconds)
            val remainHour= DateTimeUtils.getHour(sessionLimit.remainingLoginTimeInSeconds)
            val remainMin = DateTimeUtils.getMin(sessionLimit.remainingLoginTimeInSeconds)
            // The remaining time joins the hour part and the minute part with a space. The format
            // of each part comes from DateTimeUtils.
            val remainText = "$remainHour $remainMin"
            val label = getString(R.string.rg_info_session_limit_header,header,hour)
            val remainingDescription = getString(R.string.rg_info_remaining_time,remainText)
            // Session rows reuse the deposit group rather than a group of their own.
            addView(
                rg_info_deposit_limit_group,
                label,
                remainingDescription
            )
        }
    }

    private fun setBlockedProductsRGInfo(userBlockResponse:UserBlockResponse?){
        val blockDataList = userBlockResponse?.userBlockBlockData
        // Block entries map to Product values and UNKNOWN ones are dropped. For example, two known
        // products plus one unknown key give a row listing the two product names separated by ",
        // ".
        val productDescription = if(userBlockResponse!== null && blockDataList!== null){
            blockDataList.map {
                Product.fromKey(it.product)
            }.filterNot{it==Product.UNKNOWN}
                .joinToString(", ") {
                    getString(it.stringResId)
                }
        }else null
        // No row is added when the response or list is null, or when every product was UNKNOWN and
        // the join yields an empty string.
        if(!(productDescription.isNullOrEmpty()))
            addView(
                rg_info_deposit_limit_group,
                getString(R.string.rg_info_product_block),
                productDescription
            )
    }

    private fun setLossLimitRGInfo(spendingLimitResponse:SpendingLimitResponse?){
        // Each spending entry gives a product name and its list of loss limits. One row is added
        // per limit, so a product with two limits gives two rows.
        spendingLimitResponse?.spendingData?.forEach { (productName, lossLimits) ->
            lossLimits.forEach { lossLimit ->
                setLossLimitRGInfoItem(productName,lossLimit)
            }
        }
    }

    private fun setLossLimitRGInfoItem(productName:String,lossLimit: LossLimit ){
        val lossType = getString(lossLimit.limitType.nameStringRes)
        // The header is filled with the limit type text, the product name and the limit amount, in
        // that order.
        val label = getString(
            R.string.rg_info_brand_limit,
            lossType,
            productName,
            lossLimit.limitAmount
        )
        val remainingDescription = getString(R.string.rg_info_remaining_amount, lossLimit.remainingBalance)
        addView(
            rg_info_loss_limits_group,
            label,
            remainingDescription
        )
    }

    private fun setAccumulatedRGInfoItem(accumulatedLossResponse: AccumulatedLossResponse?){
        val label = getString(R.string.rg_info_win_loss_12month)
        // without a response a zero loss is shown
        val lossResponse = accumulatedLossResponse ?: AccumulatedLossResponse(0.0, "SEK")
        // The row shows whatever AccumulatedLossResponse.toString produces. Because of the
        // fallback, this row and its group are always added when a model exists.
        val remainingDescription = lossResponse.toString()
        addView(
            rg_info_win_loss_group,
            label,
            remainingDescription
        )
    }

    private fun addView(parent:LinearLayout,title:String,description: String?){
        val inflater = layoutInflater
        // Inflating with a null root means the item's root layout_* attributes are not applied;
        // the parent LinearLayout supplies default params.
        val item = inflater.inflate(R.layout.view_rg_info_two_line_item, null)
        item.findViewById<KindredFontTextView>(R.id.title).text = title
        item.findViewById<KindredFontTextView>(R.id.description).text = description
        parent.addView(item)
        // A group is made visible once it holds a row. Groups that receive no row keep the
        // visibility set in the layout.
        parent.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen dark theme with no title bar.
        setStyle(STYLE_NO_TITLE, R.style.DialogThemeFullScreen_Dark)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_rg_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches do not dismiss the dialog, so the continue button is
        // the only way out.
        setCancelable(false)
        rg_info_title_text.text = getString(R.string.rg_info_page_title,GlobalVariables.FIRST_NAME)
        // Without a BaseActivity or model, no limit rows are built and only the title and button
        // are set up.
        val responsibleGamingModel = baseActivity?.responsibleGamingModel
        responsibleGamingModel?.let {
            setRGInform(it)
        }
        rg_info_continue_btn.setOnClickListener {
            // The flag is stored before dismissing. dismissAllowingStateLoss avoids an exception
            // if the activity state was already saved.
            CacheManager.setValue(RGINFO_DIALOG_SHOWN_ALREADY,true)
            dismissAllowingStateLoss()
            baseActivity?.postConfirmRGInfoSuccess()
        }

        with(regulations_find_out_more){
            // A transparent highlight hides the selection color when the link is tapped.
            highlightColor = Color.TRANSPARENT
            movementMethod = customLinkMovementMethod
        }
        // add external link icon
        context?.let { context ->
            val spannableText = SpannableStringBuilder(regulations_find_out_more.getText())
            val externalLinkIconSpanEnd: ImageSpan = ImageSpan(context, R.drawable.external_link_green, ImageSpan.ALIGN_BASELINE)
            // The span covers only the last character, from length - 1 to length, so the icon is
            // drawn in place of that final character. For a 20-character text, the span runs from
            // 19 to 20.
            val insertIconPos = spannableText.length - 1
            spannableText.setSpan(externalLinkIconSpanEnd, insertIconPos, spannableText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            regulations_find_out_more.setText(spannableText, TextView.BufferType.SPANNABLE)
        }
    }

    private val customLinkMovementMethod = object : CustomLinkMovementMethod() {
        // Every link click opens the same responsible-gaming web view, whatever the link or text
        // is.
        override fun onLinkClicked(textView: TextView, link: String, text: String) {
            baseActivity?.openWebView(VelbelorDeepLink.RESPONSIBLEGAMING, true)
        }
    }

    // Null while the fragment is not attached to an activity.
    private val baseActivity: BaseActivity?
        get() = activity as BaseActivity?

    companion object {
        // CacheManager key that records that the user confirmed this dialog.
        const val RGINFO_DIALOG_SHOWN_ALREADY = "RGINFO_DIALOG_SHOWN_ALREADY"
    }

}
