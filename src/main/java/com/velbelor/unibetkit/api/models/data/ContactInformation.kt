/*
 * Contact details, with a postal address that can join its code and city.
 */
package com.velbelor.unibetkit.api.models.data

class ContactInformation(
    val postalAddress: PostalAddress? = null,
    val phoneNumber: String? = null,
    val mobileNumber: String? = null
)

class PostalAddress(
    val street: String? = null,
    val postalCode: String? = null,
    val city: String? = null,
    val countryCode: String? = null
) {
    /**
     * Joins the non-null parts with a space: code P and city C give "P C", a null code gives "C",
     * and both null give an empty string.
     */
    fun postalCodeCity() = listOfNotNull(postalCode, city).joinToString(" ")
}
