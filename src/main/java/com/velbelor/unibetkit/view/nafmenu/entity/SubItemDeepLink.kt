package com.velbelor.unibetkit.view.nafmenu.entity

import androidx.annotation.StringRes
import com.velbelor.unibetkit.unibetenum.Jurisdiction
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLinkInterface

/**
 * The SubItemDeepLink model
 */
class SubItemDeepLink(
    @StringRes stringResId: Int, val deepLink: VelbelorDeepLinkInterface,
    val openExternal: Boolean = false, jurisdictions: Set<Jurisdiction> = emptySet(),
    hiddenJurisdictions: Set<Jurisdiction> = emptySet()
) :
    SubMenuItemModel(stringResId, jurisdictions = jurisdictions, hiddenJurisdictions = hiddenJurisdictions)
