package com.velbelor.unibetkit.view.nafmenu.entity

import androidx.annotation.StringRes
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.unibetenum.Jurisdiction
import com.velbelor.unibetkit.view.fragment.BaseFragment

/**
 * The SubItemFragment model
 */
class SubItemFragment(
    @StringRes stringResId: Int, val fragmentProvider: () -> BaseFragment,
    jurisdictions: Set<Jurisdiction> = emptySet()
) :
    SubMenuItemModel(stringResId, R.drawable.arrow_rightcopy_4, jurisdictions)
