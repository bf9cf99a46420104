/*
 * Fragment extensions for the responsible-gaming info dialog's title, three LinearLayout groups, a
 * find-out-more text and a continue button. Each is looked up through requireView on every read.
 */
package kotlinx.android.synthetic.main.dialog_rg_info

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.lorveren.kindredkit.widget.textview.KindredFontTextView
import com.velbelor.unibetkit.R

val Fragment.rg_info_title_text: KindredFontTextView get() = requireView().findViewById(R.id.rg_info_title_text)
val Fragment.rg_info_deposit_limit_group: LinearLayout get() = requireView().findViewById(R.id.rg_info_deposit_limit_group)
val Fragment.rg_info_loss_limits_group: LinearLayout get() = requireView().findViewById(R.id.rg_info_loss_limits_group)
val Fragment.rg_info_win_loss_group: LinearLayout get() = requireView().findViewById(R.id.rg_info_win_loss_group)
/**
 * The only id here without the rg_info prefix. If the same id appears more than once in the
 * fragment's view tree, findViewById returns the first match.
 */
val Fragment.regulations_find_out_more: KindredFontTextView get() = requireView().findViewById(R.id.regulations_find_out_more)
val Fragment.rg_info_continue_btn: KindredFontTextView get() = requireView().findViewById(R.id.rg_info_continue_btn)
