/*
 * Describes one selectable country: display text, flag drawable, and language, currency and
 * country codes.
 */
package com.velbelor.unibetkit.model

data class CountryModel(
        val title: String?,
        val info: String?,
        val continueText: String?,
        val countryName: String?,
        val flagId: Int,
        val codeICU: String?,
        val currency: String?,
        val codeCountry: String?
){
    /**
     * Matches on the three codes alone and ignores all text; a null argument matches only if all
     * three of this model's codes are null.
     */
    fun checkIsSameCountryModel(countryModel: CountryModel?): Boolean =
        countryModel?.codeCountry == this.codeCountry &&
                countryModel?.countryName == this.countryName &&
                countryModel?.codeICU == this.codeICU

}
