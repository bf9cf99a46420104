/*
 * Value holder for locale, country code and jurisdiction, any of which may be null.
 */
package com.velbelor.unibetkit.view.dialogfragment.deposit.repository

data class UserConfiguration(
    val locale: String?,
    val countryCode: String?,
   val jurisdiction: String?,

)
