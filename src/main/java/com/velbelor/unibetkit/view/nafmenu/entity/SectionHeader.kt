/*
 * A menu section header that carries only a title and jurisdiction sets, with no icon. It
 * overrides view creation to build a SectionHeaderView instead of the base class's MenuItemView.
 */
package com.velbelor.unibetkit.view.nafmenu.entity

import android.content.Context
import androidx.annotation.StringRes
import com.lorveren.kindredkit.widget.menu.SectionHeaderView
import com.velbelor.unibetkit.unibetenum.Jurisdiction

/**
 * The Section Header model
 */
class SectionHeader(
    @StringRes stringResId: Int, jurisdictions: Set<Jurisdiction> = emptySet(),
    hiddenJurisdiction: Set<Jurisdiction> = emptySet()
) :
    SubMenuItemModel(stringResId, jurisdictions = jurisdictions, hiddenJurisdictions = hiddenJurisdiction) {

    override fun getView(context: Context): SectionHeaderView {
        val title = context.resources.getString(stringResId)
        return SectionHeaderView.createSubMenuItemView(context, title)
    }
}
