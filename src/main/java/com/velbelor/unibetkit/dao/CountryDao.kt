/*
 * Builds the list of selectable country models once, at construction. The list comes from the
 * product's locale identifiers, filtered against a fixed supported set. It also picks an initial
 * selection from the registration default country, falling back to the United Kingdom by name.
 * Callers then read the list and the selection; neither changes after init.
 */
package com.velbelor.unibetkit.dao

import android.content.Context
import com.velbelor.unibetkit.app.VelbelorProduct
import com.velbelor.unibetkit.location.LocationManager
import com.velbelor.unibetkit.model.CountryModel
import com.velbelor.unibetkit.model.CountryModelFactoryMethods

class CountryDao(context: android.content.Context, velbelorProduct: VelbelorProduct) {

  private var countryList: List<CountryModel>
  private var selectCountryModel: CountryModel?

  init {
    // filter keeps the product's order and any duplicates. Unsupported locales are dropped; if
    // none match, countryList is empty and no country is selected.
    val supportedCountryModelLocales = velbelorProduct.getLocaleIdentifiers().toMutableList()
        .filter { locale -> SUPPORTED_LOCALES.contains(locale) }
    // Each model is created from a context switched to that model's own locale.
    countryList = supportedCountryModelLocales.map { createCountryModel(context, it) }

    // A code lookup that misses falls through to a lookup by the localized United Kingdom name;
    // both return null on an empty list.
    val country = getCountryForCountryCode(LocationManager.defaultCountryForRegistration())
        ?: getCountry(context.getString(com.velbelor.unibetkit.R.string.united_kingdom))
    selectCountryModel = country
  }

  private fun createCountryModel(context: Context, locale: String): CountryModel {
    return CountryModelFactoryMethods.createCountryModelForLocale(
        LocationManager.setContextLocaleContext(context, locale), locale)
  }

  private fun getCountry(countryName: String): CountryModel? {
    return countryList.find { it.countryName == countryName }
  }

  private fun getCountryForCountryCode(code: String): CountryModel? {
    return countryList.find { it.codeCountry == code }
  }

  fun getAllCountries(): List<CountryModel> = countryList

  fun getSelectedCountry(): CountryModel? {
    // Equality lookup, so the result is null only when the list is empty: an unset selection falls
    // back to the first country.
    val selected = countryList.find { it == selectCountryModel }
    return selected ?: countryList.getOrNull(0)
  }

  companion object {

    // Locales (lang_COUNTRY) for which a country model can be created; the product's
    // locale identifiers are filtered against this list.
    private val SUPPORTED_LOCALES = arrayOf(
        "en_AU",
        "en_CA",
        "nl_BE",
        "fr_BE",
        "fr_FR",
        "da_DK",
        "de_DE",
        "en_IE",
        "it_IT",
        "hu_HU",
        "nl_NL",
        "nb_NO",
        "ro_RO",
        "fi_FI",
        "sv_SE",
        "lt_LT",
        "et_EE",
        "en_GB",
        "pt_PT",
        "pl_PL",
        "ru_RU",
        "es_ES",
        "pt_BR",
        "el_GR"
    )
  }
}
