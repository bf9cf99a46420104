/*
 * Fragment extensions for the review dialog's close image, the detail value texts and two action
 * labels. Each is found by id through requireView on every read, so they work only while the
 * fragment's view exists.
 */
package kotlinx.android.synthetic.main.dialog_review_needed

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lorveren.kindredkit.widget.textview.KindredFontTextView
import com.velbelor.unibetkit.R

val Fragment.image_review_needed_close: ImageView get() = requireView().findViewById(R.id.image_review_needed_close)
/**
 * The value fields are typed as plain TextView, while the two labels use the kit's font text view.
 * Each declared type must match the class the layout inflates for that id.
 */
val Fragment.text_review_needed_first_name_value: TextView get() = requireView().findViewById(R.id.text_review_needed_first_name_value)
val Fragment.text_review_needed_last_name_value: TextView get() = requireView().findViewById(R.id.text_review_needed_last_name_value)
val Fragment.text_review_needed_email_value: TextView get() = requireView().findViewById(R.id.text_review_needed_email_value)
val Fragment.text_review_needed_mobile_value: TextView get() = requireView().findViewById(R.id.text_review_needed_mobile_value)
val Fragment.text_review_needed_address_value: TextView get() = requireView().findViewById(R.id.text_review_needed_address_value)
val Fragment.text_review_needed_postal_code_city_value: TextView get() = requireView().findViewById(R.id.text_review_needed_postal_code_city_value)
/**
 * Typed as KindredFontTextView, so taps on these labels are handled through click listeners on
 * text views.
 */
val Fragment.label_review_needed_confirm: KindredFontTextView get() = requireView().findViewById(R.id.label_review_needed_confirm)
val Fragment.label_review_needed_edit_your_details: KindredFontTextView get() = requireView().findViewById(R.id.label_review_needed_edit_your_details)
