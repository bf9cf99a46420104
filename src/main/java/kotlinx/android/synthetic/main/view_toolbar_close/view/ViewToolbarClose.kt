/*
 * View extensions for a toolbar's close and back buttons and its title, all font text views looked
 * up by id on the receiver at each read.
 */
package kotlinx.android.synthetic.main.view_toolbar_close.view

import android.view.View
import com.lorveren.kindredkit.widget.textview.KindredFontTextView
import com.lorveren.kindredkit.widget.R

val View.toolbar_close_btn: KindredFontTextView get() = findViewById(R.id.toolbar_close_btn)
val View.toolbar_back_btn: KindredFontTextView get() = findViewById(R.id.toolbar_back_btn)
val View.toolbar_title: KindredFontTextView get() = findViewById(R.id.toolbar_title)
