/*
 * Data binding adapters that fill deposit dialog views from the model classes. The button-list
 * adapter inflates one view per amount into a weighted row, prefixes each label with the resolved
 * currency text, and sends each click to the model callback and a selection toggle. The other
 * adapters set a text view's enabled state and format a deposit limit sentence from string
 * resources.
 */
package com.velbelor.unibetkit.view.dialogfragment.deposit.utils

import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.lorveren.kindredkit.widget.textview.KindredFontTextView
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.view.dialogfragment.deposit.model.ChangeDepositAmountList
import com.velbelor.unibetkit.view.dialogfragment.deposit.model.DepositLimitDescription

/**
 * Each view is inflated with the layout supplying its LayoutParams, but it is attached only by
 * addView at index i.
 */
@BindingAdapter("bind:depositButtons")
fun addDepositAmountButtonList(layout: LinearLayout, depositAmountData: ChangeDepositAmountList) {
    depositAmountData.run {
        val depositAmounts = depositAmounts
        val currency: String = layout.resources.getString(currencyResId)
        val lastButtonIndex = depositAmounts.lastIndex
        val buttonSpacing =
            layout.resources.getDimensionPixelSize(R.dimen.padding_default)
        // The weight sum equals the number of amounts, so three amounts give 3.0.
        layout.weightSum = depositAmountData.depositAmounts.size.toFloat()

        depositAmounts.forEachIndexed { i, change ->
            LayoutInflater.from(layout.context)
                .inflate(R.layout.view_deposit_amount, layout, false)
                .run {
                    val button = findViewById<Button>(R.id.text_deposit_amount)
                    // Every button except the last gets an end margin, so spacing appears only
                    // between buttons.
                    if (i != lastButtonIndex) {
                        (button.layoutParams as LinearLayout.LayoutParams).setMarginEnd(
                            buttonSpacing
                        )
                    }
                    // If the currency resolves to "$" and the name is "20", the button reads
                    // "$20".
                    button.text = currency + change.name
                    // A click runs the model callback, then sets isSelected to true only on the
                    // direct Button child that is the clicked view, and to false on every other
                    // Button child.
                    button.setOnClickListener {
                        change.clickAction(change.name)
                        (0 until layout.childCount).forEach { index ->
                            (layout.getChildAt(index) as? Button)?.let { child ->
                                child.isSelected = it == child
                            }
                        }
                    }
                    layout.addView(this, i)
                }
        }
    }

}

@BindingAdapter("app:enabled")
fun KindredFontTextView.enable(isEnable: Boolean) {
    isEnabled = isEnable
}

@BindingAdapter("bind:depositLimitDescription")
fun TextView.setDepositLimitDescription(descriptionModel: DepositLimitDescription) {
    descriptionModel.run {
        // The description resource is formatted with the currency text first and the amount
        // second, so it needs two placeholders in that order.
        text = resources.getString(
            description,
            resources.getString(currencySymbol),
            amount
        )
    }
}
