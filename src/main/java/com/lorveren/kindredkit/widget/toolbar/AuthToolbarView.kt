/*
 * A toolbar row for signed-in users that inflates its layout and forwards clicks on the deposit
 * button, logo and balance fields to one KindredToolbar listener. updateUserBalance switches
 * between a split cash and bonus display and a single total. Clicks made before
 * setToolbarClickListener are ignored, because the listener starts as null.
 */
package com.lorveren.kindredkit.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.lorveren.kindredkit.widget.R
import kotlinx.android.synthetic.main.view_toolbar_authenticate.view.*

class AuthToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // The click lambdas read this field at click time, so setting a new listener retargets every
    // button without rebinding.
    private var toolbarClickListener: KindredToolbar.ToolbarOnClickListener? = null

    init {
        inflate(context, R.layout.view_toolbar_authenticate, this)
        toolbar_auth_deposit_btn.setOnClickListener { toolbarClickListener?.onDepositClick(it) }
        // Balance, bonus and cash are reached with safe calls, and all three report
        // onBalanceClick, so they trigger the same action.
        toolbar_auth_balance?.setOnClickListener { toolbarClickListener?.onBalanceClick(it) }
        toolbar_auth_bonus?.setOnClickListener { toolbarClickListener?.onBalanceClick(it) }
        toolbar_auth_cash?.setOnClickListener { toolbarClickListener?.onBalanceClick(it) }
        toolbar_auth_logo.setOnClickListener { toolbarClickListener?.onLogoClick(it) }
    }

    fun setToolbarClickListener(toolbarClickListener: KindredToolbar.ToolbarOnClickListener) {
        this.toolbarClickListener = toolbarClickListener
    }

    fun updateUserBalance(
        splitBalance: Boolean,
        cashText: String,
        bonusText: String,
        totalText: String
    ) {
        // Split mode fills cash and bonus, shows toolbar_auth_uk and hides the total. Otherwise
        // only the total is filled and shown. The hidden fields keep whatever text they had
        // before.
        if (splitBalance) {
            toolbar_auth_cash.text = cashText
            toolbar_auth_bonus.text = bonusText
            toolbar_auth_uk.visibility = View.VISIBLE
            toolbar_auth_balance.visibility = View.GONE
        } else {
            toolbar_auth_balance.text = totalText
            toolbar_auth_balance.visibility = View.VISIBLE
            toolbar_auth_uk.visibility = View.GONE
        }
    }
}
