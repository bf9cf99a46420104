/*
 * Fragment extensions for the license settings screen: two MenuItemView entries and a description
 * TextView. Each is found by id through requireView on every read, with ids from the casino
 * module's R.
 */
package kotlinx.android.synthetic.main.fragment_menu_license_settings

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lorveren.kindredkit.widget.menu.MenuItemView
import com.velbelor.casino.R

val Fragment.license_a_menu_switch: MenuItemView get() = requireView().findViewById(R.id.license_a_menu_switch)
val Fragment.license_b_menu_switch: MenuItemView get() = requireView().findViewById(R.id.license_b_menu_switch)
val Fragment.license_settings_description: TextView get() = requireView().findViewById(R.id.license_settings_description)
