package com.velbelor.unibetkit.view.nafmenu.entity

import androidx.annotation.StringRes
import com.velbelor.unibetkit.R

/**
 * The SubItemSubMenu model
 */
class SubItemSubMenu(
    @StringRes stringResId: Int,
    val subMenuItemModelList: List<SubMenuItemModel>
) :
    SubMenuItemModel(stringResId, R.drawable.arrow_rightcopy_4)
