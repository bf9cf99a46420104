/*
 * Turns locale strings such as "nl_BE" into Locale objects and builds Android contexts whose
 * resources use a chosen locale. It also picks a fallback locale from the device's own, and looks
 * up currency and jurisdiction from the globals LOCALE and COUNTRY_CODE. A string goes through
 * localeRepresentationToLocale into setContextLocale. That method skips the change when the device
 * already uses the same language, and otherwise hands off to setContextLocaleContext.
 * setContextLocaleContext also replaces the process-wide default Locale, so each applied switch
 * affects formatting outside the returned context too.
 */
package com.velbelor.unibetkit.location

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import com.velbelor.unibetkit.global.GlobalVariables.COUNTRY_CODE
import com.velbelor.unibetkit.global.GlobalVariables.LOCALE
import java.util.Locale

object LocationManager {

    const val AUSTRALIA = "AU"
    const val BELGIUM = "BE"
    const val BRAZIL = "BR"
    const val CANADA = "CA"
    const val CZECH_REPUBLIC = "CZ"
    const val DENMARK = "DK"
    const val ESTONIA = "EE"
    const val FINLAND = "FI"
    const val FRANCE = "FR"
    const val GREAT_BRITAIN = "GB"
    const val UNITED_KINGDOM = "UK"
    const val GERMANY = "DE"
    const val GIBRALTAR = "GI"
    const val GREECE = "GR"
    const val HUNGARY = "HU"
    const val ICELAND = "IS"
    const val IRELAND = "IE"
    const val ITALY = "IT"
    const val INDIA = "IN"
    const val LATVIA = "LV"
    const val LITHUANIA = "LT"
    const val MALTA = "MT"
    const val NETHERLANDS = "NL"
    const val NORWAY = "NO"
    const val POLAND = "PL"
    const val PORTUGAL = "PT"
    const val ROMANIA = "RO"
    const val RUSSIA = "RU"
    const val SPAIN = "ES"
    const val SWEDEN = "SE"
    const val UKRAINE = "UA"

    private const val LANG_DEFAULT = "en"
    /**
     * Returned by defaultJurisdiction and used by matchJurisdiction when the map has no entry.
     */
    private const val COUNTRY_DEFAULT = MALTA
    /**
     * Returned by defaultCountryForRegistration only while COUNTRY_CODE is empty.
     */
    private const val COUNTRY_DEFAULT_FOR_REGISTRATION = GREAT_BRITAIN

    const val DEFAULT = "default"

    const val DA_DK = "da_DK"
    const val DE_DE = "de_DE"
    const val EL_GR = "el_GR"
    const val EN_AU = "en_AU"
    const val EN_CA = "en_CA"
    const val EN_GB = "en_GB"
    const val EN_IE = "en_IE"
    const val ES_ES = "es_ES"
    const val ET_EE = "et_EE"
    const val FI_FI = "fi_FI"
    const val FR_BE = "fr_BE"
    const val FR_FR = "fr_FR"
    const val HU_HU = "hu_HU"
    const val IT_IT = "it_IT"
    const val LT_LT = "lt_LT"
    const val NB_NO = "nb_NO"
    const val NL_BE = "nl_BE"
    const val NL_NL = "nl_NL"
    const val SV_SE = "sv_SE"
    const val RO_RO = "ro_RO"
    const val PL_PL = "pl_PL"
    const val RU_RU = "ru_RU"
    const val PT_BR = "pt_BR"
    const val PT_PT = "pt_PT"

    const val ROMANIAN = "ro"
    const val GERMAN = "de"
    const val DANISH = "da"
    const val DUTCH_NL = "nl"
    const val ENGLISH = "en"
    const val FINNISH = "fi"
    const val FRENCH = "fr"
    const val GREEK = "el"
    const val HUNGARIAN = "hu"
    const val ITALIAN = "it"
    const val PORTUGESE = "pt"
    const val RUSSIAN = "ru"
    const val POLISH = "pl"
    const val LITHUANIAN = "lt"
    const val SPANISH = "es"
    const val SWEDISH = "sv"
    const val ESTONIAN = "et"
    const val NORWEGIAN = "nb"

    /**
     * Configuration.locale is deprecated from API 24, so this is reached only on older devices.
     */
    @Suppress("DEPRECATION")
    private fun getSystemLocaleLegacy(config: Configuration): Locale {
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun getSystemLocaleFromN(config: Configuration): Locale {
        // The first entry of the locale list is the user's top preference.
        return config.locales[0];
    }

    private fun getSystemLocale(config: Configuration): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getSystemLocaleFromN(config);
        } else {
            getSystemLocaleLegacy(config);
        }
    }

    @Suppress("DEPRECATION")
    private fun setSystemLocaleLegacy(config: Configuration, locale: Locale) {
        config.locale = locale;
    }

    /**
     * Reached only from setContextLocaleContext, and only after it has checked that SDK_INT is at
     * least N.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private fun setSystemLocale(config: Configuration, locale: Locale) {
        config.setLocale(locale);
    }

    private fun setLocale(context: Context, localeRepresentation: String): Context {
        // "fr_BE" gives language "fr" and region "BE", while "en" gives a null region and so a
        // language-only Locale; any third part is ignored.
        val localeParts = localeRepresentation.split("_")
        val langPart = localeParts[0]
        val regionPart = localeParts.getOrNull(1)
        return setLocale(context, langPart, regionPart)
    }

    fun setLocale(context: Context, language: String, country: String?): Context {
        // The result still goes through setContextLocale, so this call may return the context
        // unchanged.
        val locale: Locale = if (country == null) {
            Locale(language)
        } else {
            Locale(language, country)
        }

        return setContextLocale(context, locale)
    }

    fun checkIfCurrentDeviceLocaleSame(context: Context, currentLocale: String): Boolean {
        val res: Resources? = context.resources
        // Throws if the context has no resources.
        val conf = res!!.configuration
        val systemLocale = getSystemLocale(conf)
        // Only the language is compared, so a device on en_US counts as equal to "en_GB" and the
        // region is never applied.
        return systemLocale.language == localeRepresentationToLocale(currentLocale).language
    }

    /**
     * Takes the part after the underscore, e.g. "nl_BE" gives "BE"; a LOCALE without a region
     * gives an empty country.
     */
    private fun countryCodeFromLocale() = localeRepresentationToLocale(LOCALE).country

    fun setContextLocale(context: Context, localeRepresentation: String): Context {
        val locale: Locale = localeRepresentationToLocale(localeRepresentation)
        return setContextLocale(context, locale)
    }

    fun setContextLocale(context: Context, locale: Locale): Context {
        // Locale.toString yields the "lang_COUNTRY" form that localeRepresentationToLocale parses
        // back.
        val currentLocale = locale.toString()

        //if the requested language is the device's, don't do anything
        if (checkIfCurrentDeviceLocaleSame(context, currentLocale)) {
            return context
        }

        return setContextLocaleContext(context, locale)
    }

    fun setContextLocaleContext(context: Context, localeRepresentation: String): Context {
        val locale: Locale = localeRepresentationToLocale(localeRepresentation)
        return setContextLocaleContext(context, locale)
    }

    fun setContextLocaleContext(context: Context, locale: Locale): Context {
        // A fresh Configuration carries only the locale set below, so createConfigurationContext
        // overrides just that and keeps the rest of the context's configuration.
        val config = Configuration()
        // This changes the JVM default for the whole process, not only the returned context.
        Locale.setDefault(locale)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setSystemLocale(config, locale)
        } else {
            setSystemLocaleLegacy(config, locale)
        }

        return context.createConfigurationContext(config)
    }

    /**
     * The branch order decides the result. Belgian Dutch and French come first, then Dutch in the
     * Netherlands gives English, then any other Dutch keeps the device pair. The country-only rows
     * ignore the language, and GB, IE, IT and HU need their own language. For example ("en","SE")
     * gives sv_SE, ("de","AT") falls through to en_MT, and ("fr","GB") also ends at en_MT.
     */
    fun decideDefaultLocale(language: String, country: String): Locale {
        return when {
            (country.equals("BE") && language.equals(DUTCH_NL)) -> Locale("nl", "BE")
            (country.equals("BE") && language.equals(FRENCH)) -> Locale("fr", "BE")
            (country.equals("NL") && language.equals(DUTCH_NL)) -> Locale(ENGLISH, "NL")
            // Dutch outside BE and NL, e.g. nl_SR, is kept exactly as the device reports it.
            language.equals(DUTCH_NL) -> Locale(language, country)
            // From here on the device language is ignored, so an English phone in Sweden gets
            // Swedish.
            country.equals("SE") -> Locale("sv", "SE")
            country.equals("NO") -> Locale("nb", "NO")
            country.equals("FI") -> Locale("fi", "FI")
            country.equals("DK") -> Locale("da", "DK")
            country.equals("RO") -> Locale("ro", "RO")
            country.equals("DE") -> Locale("de", "DE")
            (country.equals("GB") && language.equals(ENGLISH)) -> Locale("en", "GB")
            (country.equals("IE") && language.equals(ENGLISH)) -> Locale("en", "IE")
            (country.equals("IT") && language.equals(ITALIAN)) -> Locale("it", "IT")
            (country.equals("HU") && language.equals(HUNGARIAN)) -> Locale("hu", "HU")
            else -> Locale("en", "MT")
        }
    }

    /**
     * Reads the device's primary locale and passes its language and country to
     * decideDefaultLocale.
     */
    fun defaultLocale(context: Context): Locale {
        val res: Resources? = context.resources
        val conf = res!!.configuration

        val systemLocale = getSystemLocale(conf)
        val language = systemLocale.language
        val country = systemLocale.country

        return decideDefaultLocale(language, country)
    }

    fun defaultCountryForRegistration(): String {
        if (COUNTRY_CODE.isEmpty()) {
            return COUNTRY_DEFAULT_FOR_REGISTRATION
        }
        return COUNTRY_CODE
    }

    fun defaultJurisdiction(): String {
        return COUNTRY_DEFAULT
    }

    fun localeRepresentationToLocale(localeRepresentation: String): Locale {
        // Splitting on the regex "_" behaves like splitting on the plain character: "en_GB" gives
        // ["en","GB"], and parts after the second are dropped.
        val result = localeRepresentation.split("_".toRegex())
        return if (result.size > 1) {
            Locale(result[0], result[1])
        } else {
            Locale(result[0])
        }
    }
    // Both return the context that carries the locale; the passed context keeps its own.
    fun restorePreferredLanguage(context: Context): Context {
        // Goes through setContextLocale, so if the device language already matches LOCALE the same
        // context comes back.
        return setLocale(context, LOCALE)
    }
    fun loginLanguage(context: Context, currentLocale: String): Context {
        // The COUNTRY_CODE checks run before any LOCALE check. With COUNTRY_CODE "IT" and LOCALE
        // "nl_BE", the result is it_IT.
        return if (COUNTRY_CODE == GREAT_BRITAIN) {
            setLocale(context, ENGLISH, GREAT_BRITAIN)
        } else if (COUNTRY_CODE == IRELAND) {
            setLocale(context, ENGLISH, IRELAND)
        } else if (COUNTRY_CODE == ITALY) {
            setLocale(context, ITALIAN, ITALY)
        } else if (COUNTRY_CODE == HUNGARY) {
            setLocale(context, HUNGARIAN, HUNGARY)
        }  else if (COUNTRY_CODE == CANADA) {
            setLocale(context, ENGLISH, CANADA)
        } else if (LOCALE == NL_BE) {
            setLocale(context, DUTCH_NL, BELGIUM)
        } else if (LOCALE == FR_BE) {
            setLocale(context, FRENCH, BELGIUM)
        } else if (LOCALE == NL_NL) {
            setLocale(context, DUTCH_NL, NETHERLANDS)
        } else if (LOCALE == SV_SE) {
            setLocale(context, SWEDISH, SWEDEN)
        } else if (LOCALE == RO_RO) {
            setLocale(context, ROMANIAN, ROMANIA)
        } else if (LOCALE == FI_FI) {
            setLocale(context, FINNISH, FINLAND)
        } else if (LOCALE == NB_NO) {
            setLocale(context, NORWEGIAN, NORWAY)
        } else {
            // Any other case parses the caller's currentLocale string, still subject to the
            // same-language skip.
            setLocale(context, currentLocale)
        }
    }
    fun matchCurrency(currencyMap: Map<String, String>): String {
        // The map key is LOCALE's country, e.g. "BE" for "nl_BE"; a missing key, including an
        // empty one, gives "EUR".
        return currencyMap[LocationManager.countryCodeFromLocale()] ?: "EUR"
    }

    fun matchJurisdiction(jurisdictionMap: Map<String, String>): String {
        // Same lookup as matchCurrency, falling back to MALTA instead of a fixed string.
        return jurisdictionMap[LocationManager.countryCodeFromLocale()] ?: LocationManager.defaultJurisdiction()
    }

    fun containsCountry(countryCode: String, whiteCountries: Array<String>): Boolean {
        // Matching is exact and case-sensitive, so "gb" does not match "GB".
        return whiteCountries.contains(countryCode)
    }

}
