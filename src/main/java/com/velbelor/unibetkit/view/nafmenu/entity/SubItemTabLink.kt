package com.velbelor.unibetkit.view.nafmenu.entity

import androidx.annotation.StringRes
import com.velbelor.unibetkit.unibetenum.Jurisdiction

/**
 * The SubItemTabLink model
 */
class SubItemTabLink(
    @StringRes stringResId: Int,
    val tabId: Int,
    val tabUrl: String,
    jurisdictions: Set<Jurisdiction> = emptySet()
) :
    SubMenuItemModel(stringResId, jurisdictions = jurisdictions)
