/*
 * Holds setup steps and constants shared by the UK and IE footers. Both footers call initView,
 * then initVersionText, then their own view lookups, since those lookups need the inflated layout.
 */
package com.velbelor.unibetkit.widget.footer

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorveren.kindredkit.util.extensions.getCompatibleColor
import com.lorveren.kindredkit.widget.textview.KindredFontTextView
import com.velbelor.unibetkit.R
import java.util.Calendar
import kotlin.math.roundToInt

object RegFooter {
    const val TAG_RESPONSIBLE_GAMING = "#ResponsibleGaming"
    const val TAG_TC = "#TC"
    const val TAG_PRIVACY_POLICY = "#PrivacyPolicy"

    const val URL_WHEN_TO_STOP = "https://www.bookmaker.example/general-info/whentostop"
    const val URL_REMOTE_GAMBLING = "https://www.gibraltar.gov.gi/new/remote-gambling"
    const val URL_GAM_STOP = "https://www.gamstop.co.uk/"

    fun initView(view: ConstraintLayout) {
        val inflater = view.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attaching to the footer itself makes the layout's views its direct children, and both
        // footers reuse this one layout.
        inflater.inflate(R.layout.view_uk_reg_footer, view, true)
        view.setBackgroundColor(view.context.getCompatibleColor(R.color.black_two))
        // Only the bottom padding changes, using the dimension's pixel value rounded to an int;
        // the other sides keep their current padding.
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, view.resources.getDimension(R.dimen.padding_default).roundToInt())
    }

    fun initVersionText(view: ConstraintLayout) {
        // Taken from the device clock when the footer is built.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        (view.findViewById<KindredFontTextView>(R.id.text_footer_copyright)).text = view.context.getString(R.string.copy_right_footer_uk, "$currentYear")
    }
}
