/*
 * View extensions for the notification banner's text, close icon and two divider views, resolved
 * by id on the receiver. The dividers are plain Views.
 */
package kotlinx.android.synthetic.main.view_notification_banner.view

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.lorveren.kindredkit.widget.textview.KindredFontTextView
import com.velbelor.unibetkit.R

val View.banner_text: KindredFontTextView get() = findViewById(R.id.banner_text)
val View.banner_close: AppCompatImageView get() = findViewById(R.id.banner_close)
val View.banner_top_divider: View get() = findViewById(R.id.banner_top_divider)
val View.banner_bottom_divider: View get() = findViewById(R.id.banner_bottom_divider)
