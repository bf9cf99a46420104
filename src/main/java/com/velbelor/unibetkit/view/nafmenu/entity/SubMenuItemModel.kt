/*
 * The sealed, Serializable base for submenu entries. Each entry holds a title resource, an
 * optional icon (0 when none) and two jurisdiction sets that decide visibility. Subclasses may
 * override getView, and isVisibleItem compares a given string against the values in each set.
 */
package com.velbelor.unibetkit.view.nafmenu.entity

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lorveren.kindredkit.widget.menu.MenuItemView
import com.velbelor.unibetkit.unibetenum.Jurisdiction
import java.io.Serializable

/**
 * The sub menu Item model
 */
sealed class SubMenuItemModel(
    @StringRes val stringResId: Int, @DrawableRes val icon: Int = 0,
    val jurisdictions: Set<Jurisdiction> = emptySet(),
    val hiddenJurisdictions: Set<Jurisdiction> = emptySet()
) : Serializable {

    open fun getView(context: Context): View {
        val title = context.resources.getString(stringResId)
        return MenuItemView.createSubMenuItemView(context, title, icon)
    }

    /**
     * The hidden set takes priority: when it is non-empty, the allowed set is ignored. For
     * example, hidden={A} and allowed={B} with input B gives true.
     */
    fun isVisibleItem(jurisdiction: String): Boolean {
        return when {
            hiddenJurisdictions.isEmpty() && jurisdictions.isEmpty() -> {
                return true
            }
            hiddenJurisdictions.isNotEmpty() -> {
                return hiddenJurisdictions.map { it.value }.contains(jurisdiction).not()
            }
            else -> {
                jurisdictions.map { it.value }.contains(jurisdiction)
            }
        }
    }
}
