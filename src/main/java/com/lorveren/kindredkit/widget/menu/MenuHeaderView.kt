/*
 * Shows balance, bonus and total-funds texts plus a message-count bubble, and relays taps on four
 * buttons to one OnViewItemClickListener. The constructor inflates the layout and attaches the
 * button handlers once. Each handler looks up the listener when tapped, so taps before
 * setOnViewItemClickListener do nothing. The hide methods only hide, and no method here shows
 * those views again.
 */
package com.lorveren.kindredkit.widget.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import com.lorveren.kindredkit.util.extensions.setVisibleOrGone
import com.lorveren.kindredkit.widget.R
import kotlinx.android.synthetic.main.view_menu_header.view.*

class MenuHeaderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : RelativeLayout(
        context,
        attrs,
        defStyleAttr
) {

    interface OnViewItemClickListener {
        fun onBonusClicked()
        fun onMessageClicked()
        fun onWithdrawClicked()
        fun onDepositClicked()
    }

    private var onViewItemClickListener: OnViewItemClickListener? = null

    init {
        View.inflate(context, R.layout.view_menu_header, this)
        bonus_btn.setOnClickListener {
            onViewItemClickListener?.onBonusClicked()
        }
        messages_btn.setOnClickListener {
            onViewItemClickListener?.onMessageClicked()
        }
        withdraw_btn.setOnClickListener {
            onViewItemClickListener?.onWithdrawClicked()
        }
        deposit_btn.setOnClickListener {
            onViewItemClickListener?.onDepositClicked()
        }
    }

    // The label and its value are hidden together, so no heading is left without its amount.
    fun hideBalanceView() {
        cash_balance_textview_header.isVisible = false
        cash_balance_textview.isVisible = false
    }

    fun hideBonusView() {
        bonus_textview_header.isVisible = false
        bonus_textview.isVisible = false
    }

    fun hideBonusBtnHeader() {
        bonus_btn.isVisible = false
    }

    fun setBalanceText(balance: String?) {
        cash_balance_textview.text = balance
    }

    fun setBonusText(bonus: String?) {
        bonus_textview.text = bonus
    }

    fun setFoundsText(fonds: String?) {
        total_funds_textview.text = fonds
    }

    fun setOnViewItemClickListener(listener: OnViewItemClickListener) {
        onViewItemClickListener = listener
    }

    // Counts of zero or below clear the bubble. For example, 5 becomes "5" and is shown, while 0
    // or -1 pass null, which setBubbleText treats as blank.
    fun setBubbleNumber(number: Int) {
        val bubbleText = if (number > 0) number.toString() else null
        setBubbleText(bubbleText)
    }

    // Visibility follows the text: null or whitespace-only text is passed to setVisibleOrGone as
    // false, and any other text as true.
    fun setBubbleText(text: String?) {
        message_bubble.text = text
        message_bubble.setVisibleOrGone(!text.isNullOrBlank())
    }
}
