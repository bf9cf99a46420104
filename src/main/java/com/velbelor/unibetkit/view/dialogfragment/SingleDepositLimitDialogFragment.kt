/*
 * Collects one deposit limit: an amount typed into a text field and one of three time-period
 * checkboxes that act as a radio group. Once the view exists, onViewCreated wires the checkbox
 * listeners, shows the currency symbol, adds amount validation and sets the continue handler, and
 * each step finds its views through requireView. The chosen period lives in periodType, which
 * starts as WEEK and changes only through toggleRadioGroup. Pressing continue parses the amount
 * and passes it, with periodType, to the callback registered through
 * setSingleDepositLimitDialogCallback.
 */
package com.velbelor.unibetkit.view.dialogfragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment

import com.lorveren.kindredkit.widget.textview.KindredFontTextView
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.api.models.data.PeriodTypesString
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.util.GeneralUtils
import com.velbelor.unibetkit.widget.checkbox.VelbelorFontCheckBox

class SingleDepositLimitDialogFragment : BaseDialogFragment() {

    /**
     * Period sent with the amount. It is replaced only when a checkbox is clicked, so a user who
     * clicks none submits WEEK.
     */
    private var periodType: PeriodTypesString = PeriodTypesString.WEEK
    /**
     * Receiver of the result. It stays null until setSingleDepositLimitDialogCallback is called,
     * and until then pressing continue reports nothing.
     */
    private var depositLimitDialogCallback: SingleDepositLimitDialogCallback? = null

    interface SingleDepositLimitDialogCallback {
        fun onSetDepositLimit(depositLimitAmount: Double, periodType: PeriodTypesString)
    }

    private fun addAmountEditTextValidation() {
        val amountEditText = requireView().findViewById<AppCompatEditText>(R.id.deposit_limit_amount_edittext)
        val amountUnit = requireView().findViewById<KindredFontTextView>(R.id.deposit_limit_amount_unit)
        // Gives the input the unit label's typeface so the amount and the currency symbol render
        // alike.
        amountEditText.typeface = amountUnit.typeface

        // Runs after every edit, so the continue button's enabled state follows the current text.
        requireView().findViewById<AppCompatEditText>(R.id.deposit_limit_amount_edittext).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val amountText = requireView().findViewById<AppCompatEditText>(R.id.deposit_limit_amount_edittext).text.toString()
                val doneBtn = requireView().findViewById<KindredFontTextView>(R.id.deposit_limit_continue_btn)
                doneBtn.isEnabled = isValidAmount(amountText)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun setActionButtonListener() {
        requireView().findViewById<KindredFontTextView>(R.id.deposit_limit_continue_btn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val amount = requireView().findViewById<AppCompatEditText>(R.id.deposit_limit_amount_edittext).text.toString().toDouble()
                        depositLimitDialogCallback?.onSetDepositLimit(amount, periodType)
                    }
                })
    }

    private fun setCurrencyUnit() {
        val amountUnit = requireView().findViewById<KindredFontTextView>(R.id.deposit_limit_amount_unit)
        val currency = GlobalVariables.CURRENCY
        // Reads the app-wide GlobalVariables.CURRENCY once, when the view is created. A later
        // change to it does not update this label.
        amountUnit.text = GeneralUtils.getCurrencySymbol(currency)
    }

    private fun setViewsListener() {
        // Each option passes its own index to toggleRadioGroup: 0, 1 and 2 for the 24-hour, 7-day
        // and 30-day boxes.
        requireView().findViewById<VelbelorFontCheckBox>(R.id.deposit_limit_time_period_option_24_hour).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toggleRadioGroup(0)
            }
        })

        requireView().findViewById<VelbelorFontCheckBox>(R.id.deposit_limit_time_period_option_7_day).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toggleRadioGroup(1)
            }
        })

        requireView().findViewById<VelbelorFontCheckBox>(R.id.deposit_limit_time_period_option_30_day).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toggleRadioGroup(2)
            }
        })
    }

    /**
     * Checks only the box at position and clears the other two, which keeps the three checkboxes
     * mutually exclusive.
     */
    private fun toggleRadioGroup(position: Int) {
        requireView().findViewById<VelbelorFontCheckBox>(R.id.deposit_limit_time_period_option_24_hour).isChecked = position == 0
        requireView().findViewById<VelbelorFontCheckBox>(R.id.deposit_limit_time_period_option_7_day).isChecked = position == 1
        requireView().findViewById<VelbelorFontCheckBox>(R.id.deposit_limit_time_period_option_30_day).isChecked = position == 2

        // position indexes the enum's declared order, so clicking the 30-day box (2) selects the
        // third PeriodTypesString constant. The enum must keep its constants in the same order as
        // the boxes.
        periodType = PeriodTypesString.values()[position]
    }

    /**
     * Returns true for any text Kotlin parses as a Double. For example, "12.5" and "-3" pass,
     * while "" and "12,5" fail.
     */
    fun isValidAmount(amount : String) : Boolean {
        return amount.toDoubleOrNull() != null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets a full-screen dark theme with no title bar. This has to happen in onCreate, before
        // the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogThemeFullScreen_Dark)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_single_deposit_limit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back presses and outside taps cannot dismiss the dialog. The wiring below is done here
        // because requireView only returns the inflated layout after onCreateView.
        isCancelable = false
        setViewsListener()
        setCurrencyUnit()
        addAmountEditTextValidation()
        setActionButtonListener()
    }

    fun setSingleDepositLimitDialogCallback(callback: SingleDepositLimitDialogCallback) {
        depositLimitDialogCallback = callback
    }
}
