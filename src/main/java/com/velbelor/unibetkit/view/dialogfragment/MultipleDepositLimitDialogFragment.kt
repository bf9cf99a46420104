/*
 * A full-screen dialog that the user cannot cancel collects daily, weekly and monthly deposit
 * limits and passes them to a registered callback. newInstance stores a DepositLimitsResponse in
 * the arguments, and onViewCreated reads it back to choose a layout. A returning user sees all
 * three fields prefilled, with the field of the existing period locked. A new user first enters
 * only the daily amount; continue then derives the weekly and monthly amounts, reveals those
 * fields and swaps itself for the set button. Set sends all three amounts to the callback and
 * dismisses the dialog.
 */
package com.velbelor.unibetkit.view.dialogfragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.DialogFragment
import androidx.transition.TransitionManager
import com.lorveren.kindredkit.util.extensions.hideKeyboard
import com.lorveren.kindredkit.widget.edittext.CurrencyAmountEditText
import com.lorveren.kindredkit.widget.font.KindredFont
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.api.models.data.PeriodTypesInt
import com.velbelor.unibetkit.api.models.response.DepositLimitsResponse
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.util.GeneralUtils
import kotlinx.android.synthetic.main.dialog_multiple_deposit_limit.*

class MultipleDepositLimitDialogFragment : BaseDialogFragment(), View.OnClickListener
{

	companion object
	{

		private const val ARGS_DEPOSIT_LIMIT: String = "deposit_limit"

		const val DEPOSIT_LIMIT_SET_ALREADY: String = "DEPOSIT_LIMIT_SET_ALREADY"

		@JvmStatic
		fun newInstance(depositLimitsResponse: DepositLimitsResponse?): MultipleDepositLimitDialogFragment
		{
			return MultipleDepositLimitDialogFragment().apply {
				arguments = Bundle().apply {
					// A null response is replaced with an empty DepositLimitsResponse, so
					// onViewCreated always finds a parcelable under this key.
					putParcelable(ARGS_DEPOSIT_LIMIT, depositLimitsResponse ?: DepositLimitsResponse())
				}
			}
		}

	}

	// Set only through setDepositLimitDialogCallback; while it is null, pressing set dismisses the
	// dialog without reporting any amounts.
	private var depositLimitDialogCallback: DepositLimitDialogCallback? = null
	private var depositLimitsResponse: DepositLimitsResponse = DepositLimitsResponse()
	private var isReturningUser: Boolean = false

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
	{
		return inflater.inflate(R.layout.dialog_multiple_deposit_limit, container, false)
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogThemeFullScreen_Dark)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		super.onViewCreated(view, savedInstanceState)
		// Back presses and outside touches cannot close the dialog, so the set button is the only
		// way out in this class.
		isCancelable = false

		initUI()

		addAmountEditTextValidation()

		deposit_limit_continue_btn.setOnClickListener(this)
		deposit_limit_set_btn.setOnClickListener(this)

		arguments?.let {
			(it.getParcelable<Parcelable>(ARGS_DEPOSIT_LIMIT) as? DepositLimitsResponse)?.let { depositLimits ->
				depositLimitsResponse = depositLimits
				isReturningUser = depositLimitsResponse.isReturningUser

				if (isReturningUser)
				{
					setReturningUserFormFields()
					// Because let is inline, this return leaves onViewCreated itself, so the
					// new-user layout is never applied on top of the returning-user layout.
					return
				}

				setNewUserFormFields()
			}
		}
	}

	private fun initUI()
	{
		val currencySymbol = GeneralUtils.getCurrencySymbol(GlobalVariables.CURRENCY)

		deposit_limit_amount_24_hours_edittext.setCurrency(currencySymbol)
		deposit_limit_amount_7_days_edittext.setCurrency(currencySymbol)
		deposit_limit_amount_30_days_edittext.setCurrency(currencySymbol)
	}

	private fun addAmountEditTextValidation()
	{
		// Only this listener toggles continue, because continue is shown only while the daily
		// field is the one being edited.
		deposit_limit_amount_24_hours_edittext.setCurrencyAmountEditTextListener {
			deposit_limit_continue_btn.isEnabled = isFormValid()
			deposit_limit_set_btn.isEnabled = isFormValid()
		}

		deposit_limit_amount_7_days_edittext.setCurrencyAmountEditTextListener {
			deposit_limit_set_btn.isEnabled = isFormValid()
		}

		deposit_limit_amount_30_days_edittext.setCurrencyAmountEditTextListener {
			deposit_limit_set_btn.isEnabled = isFormValid()
		}

	}

	private fun isFormValid(): Boolean
	{
		if (!isValid(deposit_limit_amount_24_hours_edittext)) return false

		if (!isValid(deposit_limit_amount_7_days_edittext)) return false

		if (!isValid(deposit_limit_amount_30_days_edittext)) return false

		return true
	}

	private fun isValid(view: CurrencyAmountEditText): Boolean
	{
		// A field whose own visibility is GONE is skipped, so a hidden field never blocks the
		// buttons.
		if (view.visibility != View.GONE && !isValidAmount(view.amount))
		{
			return false
		}

		return true
	}

	fun isValidAmount(amount: String): Boolean
	{
		// Only whole numbers within Long range pass, e.g. "150" is valid while "150.5" and "" are
		// not.
		return amount.toLongOrNull() != null
	}

	private fun setReturningUserFormFields()
	{
		deposit_limit_amount_24_hours_edittext.hideKeyboard()

		deposit_limit_amount_7_30_days_group.visibility = View.VISIBLE

		deposit_limit_continue_btn.visibility = View.GONE
		deposit_limit_set_btn.visibility = View.VISIBLE
		// Set starts disabled and is re-enabled by the amount listeners once isFormValid passes.
		deposit_limit_set_btn.isEnabled = false
		deposit_limit_set_amount_title.setText(R.string.multiple_deposit_limit_set_amount)

		// Prefill all fields from the existing limit and lock the field of its period
		depositLimitsResponse.active.first().let {
			when (it.periodType)
			{
				PeriodTypesInt.DAY ->
				{
					// A daily limit of 20 fills the fields with 20, 140 and 600.
					setFormFieldsAmount(it.amount, it.amount * 7, it.amount * 30)
					deposit_limit_amount_24_hours_edittext.isEnabled = false
					deposit_limit_amount_24_hours_period.setFont(KindredFont.KINDRED_FONT_ROBOTO_MEDIUM)
				}

				PeriodTypesInt.WEEK ->
				{
					// A weekly limit of 100 fills the fields with 100, 100 and 400.
					setFormFieldsAmount(it.amount, it.amount, it.amount * 4)
					deposit_limit_amount_7_days_edittext.isEnabled = false
					deposit_limit_amount_7_days_period.setFont(KindredFont.KINDRED_FONT_ROBOTO_MEDIUM)
				}

				PeriodTypesInt.MONTH ->
				{
					setFormFieldsAmount(it.amount, it.amount, it.amount)
					deposit_limit_amount_30_days_edittext.isEnabled = false
					deposit_limit_amount_30_days_period.setFont(KindredFont.KINDRED_FONT_ROBOTO_MEDIUM)
				}

				else -> setFormFieldsAmount(it.amount, it.amount, it.amount)
			}
		}
	}

	private fun setNewUserFormFields()
	{
		deposit_limit_amount_24_hours_edittext.hideKeyboard()

		// Hiding the weekly and monthly fields means the new user enters only the daily amount
		// until continue is pressed.
		deposit_limit_amount_7_30_days_group.visibility = View.GONE

		deposit_limit_continue_btn.visibility = View.VISIBLE
		deposit_limit_continue_btn.isEnabled = false
		deposit_limit_set_btn.visibility = View.GONE
	}

	private fun animateDepositFields()
	{
		// The delayed transition must begin before the ConstraintSet is applied, so that the
		// visibility change is animated and not instant.
		TransitionManager.beginDelayedTransition(deposit_limit_set_amount_container)

		ConstraintSet().apply {
			setVisibility(deposit_limit_amount_7_30_days_group.id, View.VISIBLE)
			applyTo(deposit_limit_set_amount_container)
		}
	}

	override fun onClick(v: View)
	{
		when (v)
		{
			deposit_limit_continue_btn ->
			{
				setFormFieldsAmount(
					deposit_limit_amount_24_hours_edittext.amount.toDouble(),
					deposit_limit_amount_24_hours_edittext.amount.toDouble() * 7,
					deposit_limit_amount_24_hours_edittext.amount.toDouble() * 30)

				animateDepositFields()

				deposit_limit_continue_btn.visibility = View.GONE
				deposit_limit_set_btn.visibility = View.VISIBLE
				// Enabled directly because setFormFieldsAmount has just written whole-number text
				// into all three fields.
				deposit_limit_set_btn.isEnabled = true
				deposit_limit_amount_24_hours_edittext.hideKeyboard()
				deposit_limit_set_amount_title.setText(R.string.multiple_deposit_limit_set_amount)
			}

			deposit_limit_set_btn ->
			{
				depositLimitDialogCallback?.onSetDepositLimit(
					deposit_limit_amount_24_hours_edittext.amount.toDouble(),
					deposit_limit_amount_7_days_edittext.amount.toDouble(),
					deposit_limit_amount_30_days_edittext.amount.toDouble())

				// Dismissal also proceeds after the host's state has been saved, instead of
				// throwing.
				this.dismissAllowingStateLoss()
			}
		}
	}

	private fun setFormFieldsAmount(dailyAmountLimit: Double, weeklyAmountLimit: Double, monthlyAmountLimit: Double)
	{
		// Math.round rounds to the nearest Long, e.g. 12.5 becomes 13, so every field holds text
		// that isValidAmount accepts.
		deposit_limit_amount_24_hours_edittext.setAmount(Math.round(dailyAmountLimit).toString())
		deposit_limit_amount_7_days_edittext.setAmount(Math.round(weeklyAmountLimit).toString())
		deposit_limit_amount_30_days_edittext.setAmount(Math.round(monthlyAmountLimit).toString())
	}

	fun setDepositLimitDialogCallback(callback: DepositLimitDialogCallback)
	{
		this.depositLimitDialogCallback = callback
	}


	// The host receives the three amounts as entered or derived, in the order daily, weekly,
	// monthly.
	interface DepositLimitDialogCallback
	{
		fun onSetDepositLimit(dailyLimit: Double, weeklyLimit: Double, monthlyLimit: Double)
	}

}
