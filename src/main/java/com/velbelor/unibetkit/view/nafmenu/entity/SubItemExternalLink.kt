package com.velbelor.unibetkit.view.nafmenu.entity

import androidx.annotation.StringRes
import com.velbelor.unibetkit.R

/**
 * The SubItemExternalLink model
 */
class SubItemExternalLink(
    @StringRes stringResId: Int,
    val link: String

) :
    SubMenuItemModel(stringResId, R.drawable.external_link)
