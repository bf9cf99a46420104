/*
 * View extensions for the menu header's four buttons, the cash and bonus texts with their headers,
 * total funds and the message bubble. Each is resolved by id on the receiver at every read.
 */
package kotlinx.android.synthetic.main.view_menu_header.view

import android.view.View
import android.widget.Button
import com.lorveren.kindredkit.widget.textview.KindredFontTextView
import com.lorveren.kindredkit.widget.R

val View.bonus_btn: Button get() = findViewById(R.id.bonus_btn)
val View.messages_btn: Button get() = findViewById(R.id.messages_btn)
val View.withdraw_btn: Button get() = findViewById(R.id.withdraw_btn)
val View.deposit_btn: Button get() = findViewById(R.id.deposit_btn)
val View.cash_balance_textview_header: KindredFontTextView get() = findViewById(R.id.cash_balance_textview_header)
val View.cash_balance_textview: KindredFontTextView get() = findViewById(R.id.cash_balance_textview)
val View.bonus_textview_header: KindredFontTextView get() = findViewById(R.id.bonus_textview_header)
val View.bonus_textview: KindredFontTextView get() = findViewById(R.id.bonus_textview)
val View.total_funds_textview: KindredFontTextView get() = findViewById(R.id.total_funds_textview)
/**
 * Typed as a font text view, so its content is set as text.
 */
val View.message_bubble: KindredFontTextView get() = findViewById(R.id.message_bubble)
