/*
 * View extensions for a menu item's switch and its left and right icons, found by id on whichever
 * menu item view they're called on.
 */
package kotlinx.android.synthetic.main.view_menu_item.view

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import com.lorveren.kindredkit.widget.R

val View.switch_btn: SwitchCompat get() = findViewById(R.id.switch_btn)
val View.icon_left: ImageView get() = findViewById(R.id.icon_left)
val View.icon_right: ImageView get() = findViewById(R.id.icon_right)
