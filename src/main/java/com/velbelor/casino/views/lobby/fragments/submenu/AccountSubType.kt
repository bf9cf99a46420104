package com.velbelor.casino.views.lobby.fragments.submenu

import androidx.annotation.IntDef

/**
 * The sub-menus of AccountSubFragment.
 */
@IntDef(AccountSubFragment.TYPE_MY_DETAIL, AccountSubFragment.TYPE_MY_MONEY, AccountSubFragment.TYPE_BONUSES, AccountSubFragment.TYPE_RESPONSIBLE_GAMING)
@Retention(AnnotationRetention.SOURCE)
annotation class AccountSubType
