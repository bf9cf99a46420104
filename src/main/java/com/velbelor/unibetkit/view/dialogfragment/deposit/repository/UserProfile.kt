/*
 * Customer profile; firstName, lastName and brand default to empty strings but also accept null.
 */
package com.velbelor.unibetkit.view.dialogfragment.deposit.repository

class UserProfile(
    val userName: String?,
    val customerId: Long,
    val firstName:String? =  "",
    val lastName:String? =  "",
    val brand:String? = ""
)
