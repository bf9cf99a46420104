/*
 * View extensions for the logged-in toolbar: the deposit button, the balance, bonus and cash
 * texts, the logo and a LinearLayout. Each is found by id on the receiver on every read.
 */
package kotlinx.android.synthetic.main.view_toolbar_authenticate.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.lorveren.kindredkit.widget.textview.KindredFontTextView
import com.lorveren.kindredkit.widget.R

val View.toolbar_auth_deposit_btn: KindredFontTextView get() = findViewById(R.id.toolbar_auth_deposit_btn)
val View.toolbar_auth_balance: KindredFontTextView get() = findViewById(R.id.toolbar_auth_balance)
val View.toolbar_auth_bonus: KindredFontTextView get() = findViewById(R.id.toolbar_auth_bonus)
val View.toolbar_auth_cash: KindredFontTextView get() = findViewById(R.id.toolbar_auth_cash)
val View.toolbar_auth_logo: ImageView get() = findViewById(R.id.toolbar_auth_logo)
/**
 * toolbar_auth_uk is a container, so changing its visibility affects all its children together.
 */
val View.toolbar_auth_uk: LinearLayout get() = findViewById(R.id.toolbar_auth_uk)
