/*
 * Fragment extensions for the menu screen's two LinearLayout containers and the kit's header,
 * session info, logout item and footer views. Each is looked up through requireView on every read.
 * The children of these kit views are reached with the View extensions in the matching view_menu_*
 * packages.
 */
package kotlinx.android.synthetic.main.fragment_naf_menu

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.lorveren.kindredkit.widget.menu.MenuFooterView
import com.lorveren.kindredkit.widget.menu.MenuHeaderView
import com.lorveren.kindredkit.widget.menu.MenuItemView
import com.lorveren.kindredkit.widget.menu.MenuSessionInfoView
import com.velbelor.unibetkit.R

val Fragment.container_menu_body: LinearLayout get() = requireView().findViewById(R.id.container_menu_body)
val Fragment.container_menu_authenticated: LinearLayout get() = requireView().findViewById(R.id.container_menu_authenticated)
val Fragment.menu_header_view: MenuHeaderView get() = requireView().findViewById(R.id.menu_header_view)
val Fragment.item_menu_session_info: MenuSessionInfoView get() = requireView().findViewById(R.id.item_menu_session_info)
val Fragment.item_menu_logout: MenuItemView get() = requireView().findViewById(R.id.item_menu_logout)
val Fragment.item_menu_footer: MenuFooterView get() = requireView().findViewById(R.id.item_menu_footer)
