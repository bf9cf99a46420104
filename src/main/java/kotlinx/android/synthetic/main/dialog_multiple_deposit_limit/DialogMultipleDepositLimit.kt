/*
 * Fragment extension properties that look up the deposit limit dialog's views by id every time
 * they're read, with no caching. Each goes through requireView, so reading one before the
 * fragment's view exists or after it is destroyed throws IllegalStateException. The declared type
 * must match the view class in the layout, and an id missing from the layout fails at the non-null
 * type.
 */
package kotlinx.android.synthetic.main.dialog_multiple_deposit_limit

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import com.lorveren.kindredkit.widget.edittext.CurrencyAmountEditText
import com.lorveren.kindredkit.widget.textview.KindredFontTextView
import com.velbelor.unibetkit.R

val Fragment.deposit_limit_set_amount_container: ConstraintLayout get() = requireView().findViewById(R.id.deposit_limit_set_amount_container)
val Fragment.deposit_limit_set_amount_title: KindredFontTextView get() = requireView().findViewById(R.id.deposit_limit_set_amount_title)
val Fragment.deposit_limit_amount_24_hours_period: KindredFontTextView get() = requireView().findViewById(R.id.deposit_limit_amount_24_hours_period)
val Fragment.deposit_limit_amount_7_days_period: KindredFontTextView get() = requireView().findViewById(R.id.deposit_limit_amount_7_days_period)
val Fragment.deposit_limit_amount_30_days_period: KindredFontTextView get() = requireView().findViewById(R.id.deposit_limit_amount_30_days_period)
/**
 * Each read repeats the findViewById search, so code touching a field many times in one method can
 * hold it in a local.
 */
val Fragment.deposit_limit_amount_24_hours_edittext: CurrencyAmountEditText get() = requireView().findViewById(R.id.deposit_limit_amount_24_hours_edittext)
val Fragment.deposit_limit_amount_7_days_edittext: CurrencyAmountEditText get() = requireView().findViewById(R.id.deposit_limit_amount_7_days_edittext)
val Fragment.deposit_limit_amount_30_days_edittext: CurrencyAmountEditText get() = requireView().findViewById(R.id.deposit_limit_amount_30_days_edittext)
/**
 * A ConstraintLayout Group. Setting its visibility applies to every view it references.
 */
val Fragment.deposit_limit_amount_7_30_days_group: Group get() = requireView().findViewById(R.id.deposit_limit_amount_7_30_days_group)
/**
 * Both buttons are typed as KindredFontTextView, not Button, so their clicks are set on text
 * views.
 */
val Fragment.deposit_limit_continue_btn: KindredFontTextView get() = requireView().findViewById(R.id.deposit_limit_continue_btn)
val Fragment.deposit_limit_set_btn: KindredFontTextView get() = requireView().findViewById(R.id.deposit_limit_set_btn)
