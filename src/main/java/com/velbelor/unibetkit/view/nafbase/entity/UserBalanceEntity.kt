package com.velbelor.unibetkit.view.nafbase.entity

/**
 * The formatted amounts the NAF toolbar shows; UK splits them into cash and bonus.
 */
data class UserBalanceEntity(
    val cash: String,
    val bonus: String,
    val total: String,
    val isJurisdictionUK: Boolean
)
