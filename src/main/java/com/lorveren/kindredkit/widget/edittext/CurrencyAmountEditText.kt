/*
 * Inflates one layout into itself and reads and writes the amount field's text as a plain String;
 * the amount is not parsed here.
 */
package com.lorveren.kindredkit.widget.edittext

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.lorveren.kindredkit.widget.R

/**
 * A whole-number amount field with its currency symbol in front.
 */
class CurrencyAmountEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val currencyView: TextView
    private val amountView: EditText

    init {
        // The layout is attached to this view, so the lookups below find its children.
        inflate(context, R.layout.view_currency_amount_edit_text, this)
        currencyView = findViewById(R.id.currency_amount_currency)
        amountView = findViewById(R.id.currency_amount_value)
    }

    val amount: String
        get() = amountView.text.toString()

    /**
     * Setting the amount also fires the listeners added through setCurrencyAmountEditTextListener.
     */
    fun setAmount(amount: String) {
        amountView.setText(amount)
    }

    fun setCurrency(currency: String) {
        currencyView.text = currency
    }

    /**
     * Called after every change of the amount, typed or set.
     */
    fun setCurrencyAmountEditTextListener(listener: () -> Unit) {
        // Each call adds another watcher; earlier listeners keep firing.
        amountView.doAfterTextChanged { listener() }
    }

    /**
     * The amount field follows the enabled state; the currency label keeps its own.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        amountView.isEnabled = enabled
    }
}
