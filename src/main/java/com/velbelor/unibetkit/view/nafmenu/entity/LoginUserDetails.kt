package com.velbelor.unibetkit.view.nafmenu.entity

/**
 * What the NAF menu shows of the logged-in user: session info, header amounts and unread count.
 */
data class LoginUserDetails(
    val displayName: String?,
    val lastLoginTime: String,
    val unreadMessageCount: Int,
    val userViewMode: Boolean,
    val cash: String,
    val bonus: String,
    val total: String
)
