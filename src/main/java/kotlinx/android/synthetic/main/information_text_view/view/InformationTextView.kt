/*
 * View extensions called on the inflated view itself for its image and font text view. The generic
 * ids imageView and textView come from the kit's R.
 */
package kotlinx.android.synthetic.main.information_text_view.view

import android.view.View
import android.widget.ImageView
import com.lorveren.kindredkit.widget.textview.KindredFontTextView
import com.lorveren.kindredkit.widget.R

val View.imageView: ImageView get() = findViewById(R.id.imageView)
val View.textView: KindredFontTextView get() = findViewById(R.id.textView)
