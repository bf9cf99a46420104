/*
 * Fragment extensions for the help-and-info menu's items, each a MenuItemView found by id through
 * requireView on every read. R here comes from the com.velbelor.casino package rather than
 * unibetkit, so these ids resolve against that module's resources.
 */
package kotlinx.android.synthetic.main.fragment_menu_helpand_info

import androidx.fragment.app.Fragment
import com.lorveren.kindredkit.widget.menu.MenuItemView
import com.velbelor.casino.R

val Fragment.velbelor_website_menu_item: MenuItemView get() = requireView().findViewById(R.id.velbelor_website_menu_item)
val Fragment.contact_us_menu_item: MenuItemView get() = requireView().findViewById(R.id.contact_us_menu_item)
val Fragment.help_menu_item: MenuItemView get() = requireView().findViewById(R.id.help_menu_item)
val Fragment.terms_and_conditions_menu_item: MenuItemView get() = requireView().findViewById(R.id.terms_and_conditions_menu_item)
val Fragment.privacy_policy_menu_item: MenuItemView get() = requireView().findViewById(R.id.privacy_policy_menu_item)
val Fragment.legal_aspect_menu_item: MenuItemView get() = requireView().findViewById(R.id.legal_aspect_menu_item)
val Fragment.info_payout_menu_item: MenuItemView get() = requireView().findViewById(R.id.info_payout_menu_item)
val Fragment.know_when_to_stop_menu_item: MenuItemView get() = requireView().findViewById(R.id.know_when_to_stop_menu_item)
val Fragment.test_your_profile_menu_item: MenuItemView get() = requireView().findViewById(R.id.test_your_profile_menu_item)
/**
 * Typed as MenuItemView like the rest. A switch inside a menu item is reached through the
 * switch_btn View extension in the view_menu_item package.
 */
val Fragment.fingerprint_login_menu_item: MenuItemView get() = requireView().findViewById(R.id.fingerprint_login_menu_item)
