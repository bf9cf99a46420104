/*
 * Builds a CountryModel from a locale key such as "de_DE". createCountryModelForLocale picks one
 * private builder by exact string match, and that builder fills the model from string resources
 * read through the given Context plus fixed codes. Every builder uses the same title and continue
 * texts and the same info template, and differs only in country name, flag and codes. Each call
 * builds a fresh model. Results built under different resource configurations differ under equals,
 * which compares the localized texts, but still match under checkIsSameCountryModel.
 */
package com.velbelor.unibetkit.model

import android.content.Context
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.util.GeneralUtils

object CountryModelFactoryMethods {

    /**
     * Like every builder here, this reads its texts from the Context's current resources, so
     * countryName is in the language of that configuration rather than the language named by
     * codeICU.
     */
    private fun createDaDk(context: Context): CountryModel {
        // The arguments follow the constructor order: title, info, continueText, countryName,
        // flagId, codeICU, currency, codeCountry. Every builder keeps this order, so adding a
        // field to CountryModel means editing each of them.
        return CountryModel(context.getString(R.string.selectCountry_title),
                String.format(context.getString(R.string.selectCountry_info), GeneralUtils.getApplicationName(context)),
                context.getString(R.string.selectCountry_continue),
                context.getString(R.string.denmark),
                R.drawable.ic_flag_dk,
                "da",
                "DKK",
                "DK")
    }

    /**
     * Reached only by the exact key "de_DE"; other German keys such as "de_AT" or a bare "de" do
     * not match and get the "en_GB" model.
     */
    private fun createDeDe(context: Context): CountryModel {
        return CountryModel(context.getString(R.string.selectCountry_title),
                String.format(context.getString(R.string.selectCountry_info), GeneralUtils.getApplicationName(context)),
                context.getString(R.string.selectCountry_continue),
                context.getString(R.string.germany),
                R.drawable.ic_flag_de,
                "de",
                "EUR",
                "DE")
    }

    /**
     * The codes "el" and "GR" are the lower and upper halves of the "el_GR" key that selects this
     * builder.
     */
    private fun createElGr(context: Context): CountryModel {
        return CountryModel(context.getString(R.string.selectCountry_title),
                String.format(context.getString(R.string.selectCountry_info), GeneralUtils.getApplicationName(context)),
                context.getString(R.string.selectCountry_continue),
                context.getString(R.string.greece),
                R.drawable.ic_flag_gr,
                "el",
                "EUR",
                "GR")
    }

    /**
     * This is the first of four builders sharing codeICU "en"; checkIsSameCountryModel tells them
     * apart only by codeCountry and countryName.
     */
    private fun createEnAu(context: Context): CountryModel {
        return CountryModel(context.getString(R.string.selectCountry_title),
                String.format(context.getString(R.string.selectCountry_info), GeneralUtils.getApplicationName(context)),
                context.getString(R.string.selectCountry_continue),
                context.getString(R.string.australia),
                R.drawable.ic_flag_au,
                "en",
                "AUD",
                "AU")
    }

    /**
     * Differs from the other "en" models only in name, flag, currency and codeCountry, so code
     * keyed on codeICU alone cannot tell it from the Australian model.
     */
    private fun createEnCA(context: Context): CountryModel {
        return CountryModel(context.getString(R.string.selectCountry_title),
                String.format(context.getString(R.string.selectCountry_info), GeneralUtils.getApplicationName(context)),
                context.getString(R.string.selectCountry_continue),
                context.getString(R.string.canada),
                R.drawable.ic_flag_ca,
                "en",
                "CAD",
                "CA")
    }

    /**
     * The else branch also lands here, so the result does not show whether the key was "en_GB" or
     * unrecognised; an empty string and "en_US" both give this model.
     */
    private fun createEnGb(context: Context): CountryModel {
        return CountryModel(context.getString(R.string.selectCountry_title),
                String.format(context.getString(R.string.selectCountry_info), GeneralUtils.getApplicationName(context)),
                context.getString(R.string.selectCountry_continue),
                context.getString(R.string.united_kingdom),
                R.drawable.ic_flag_gb,
                "en",
                "GBP",
                "UK")
    }

    /**
     * This builder has the same language code as the British fallback; only codeCountry "IE",
     * currency and name differ, which is enough for checkIsSameCountryModel to treat the two as
     * different.
     */
    private fun createEnIe(context: Context): CountryModel {
        return CountryModel(context.getString(R.string.selectCountry_title),
                String.format(context.getString(R.string.selectCountry_info), GeneralUtils.getApplicationName(context)),
                context.getString(R.string.selectCountry_continue),
                context.getString(R.string.ireland),
                R.drawable.ic_flag_ie,
                "en",
                "EUR",
                "IE")
    }

    /**
     * The when compares case-sensitively, so "es_es" or "ES_ES" falls through to the British
     * model.
     */
    private fun createEsEs(context: Context): CountryModel {
        return CountryModel(context.getString(R.string.selectCountry_title),
                String.format(context.getString(R.string.selectCountry_info), GeneralUtils.getApplicationName(context)),
                context.getString(R.string.selectCountry_continue),
                context.getString(R.string.spain),
                R.drawable.ic_flag_es,
                "es",
                "EUR",
                "ES")
    }

    /**
     * The codes "et" and "EE" are the lowercase and uppercase halves of its key, as in most
     * builders here.
     */
    private fun createEtEE(context: Context): CountryModel {
        return CountryModel(context.getString(R.string.selectCountry_title),
                String.format(context.getString(R.string.selectCountry_info), GeneralUtils.getApplicationName(context)),
                context.getString(R.string.selectCountry_continue),
                context.getString(R.string.estonia),
                R.drawable.ic_flag_ee,
                "et",
                "EUR",
                "EE")
    }

    /**
     * "EUR" is shared by many builders, so currency alone does not identify a country;
     * checkIsSameCountryModel ignores it.
     */
    private fun createFiFi(context: Context): CountryModel {
        return CountryModel(context.getString(R.string.selectCountry_title),
                String.format(context.getString(R.string.selectCountry_info), GeneralUtils.getApplicationName(context)),
                context.getString(R.string.selectCountry_continue),
                context.getString(R.string.finland),
                R.drawable.ic_flag_fi,
                "fi",
                "EUR",
                "FI")
    }

    /**
     * This is one of two Belgian models. It shares the ic_flag_be flag and codeCountry "BE" with
     * the "nl_BE" model but has codeICU "fr", so checkIsSameCountryModel treats the two as
     * different.
     */
    private fun createFrBe(context: Context): CountryModel {
        return CountryModel(context.getString(R.string.selectCountry_title),
                String.format(context.getString(R.string.selectCountry_info), GeneralUtils.getApplicationName(context)),
                context.getString(R.string.selectCountry_continue),
                context.getString(R.string.belgium_fr),
                R.drawable.ic_flag_be,
                "fr",
                "EUR",
                "BE")
    }

    /**
     * It shares codeICU "fr" with the Belgian French model; codeCountry "FR" is what separates
     * them.
     */
    private fun createFrFr(context: Context): CountryModel {
        return CountryModel(context.getString(R.string.selectCountry_title),
                String.format(context.getString(R.string.selectCountry_info), GeneralUtils.getApplicationName(context)),
                context.getString(R.string.selectCountry_continue),
                context.getString(R.string.france),
                R.drawable.ic_flag_fr,
                "fr",
                "EUR",
                "FR")
    }

    /**
     * The info text is formatted again on each call; if the selectCountry_info resource holds no
     * format specifier, String.format ignores the application name argument.
     */
    private fun createHuHu(context: Context): CountryModel {
        return CountryModel(context.getString(R.string.selectCountry_title),
                String.format(context.getString(R.string.selectCountry_info), GeneralUtils.getApplicationName(context)),
                context.getString(R.string.selectCountry_continue),
                context.getString(R.string.hungary),
                R.drawable.ic_flag_hu,
                "hu",
                "HUF",
                "HU")
    }

    /**
     * Nothing is cached, so two calls with unchanged resources return distinct instances that are
     * equal under equals.
     */
    private fun createItIt(context: Context): CountryModel {
        return CountryModel(context.getString(R.string.selectCountry_title),
                String.format(context.getString(R.string.selectCountry_info), GeneralUtils.getApplicationName(context)),
                context.getString(R.string.selectCountry_continue),
                context.getString(R.string.italy),
                R.drawable.ic_flag_it,
                "it",
                "EUR",
                "IT")
    }

    /**
     * flagId is a compiled drawable id passed as a plain Int; unlike the seven String fields, it
     * cannot be null.
     */
    private fun createLtLt(context: Context): CountryModel {
        return CountryModel(context.getString(R.string.selectCountry_title),
                String.format(context.getString(R.string.selectCountry_info), GeneralUtils.getApplicationName(context)),
                context.getString(R.string.selectCountry_continue),
                context.getString(R.string.lithuania),
                R.drawable.ic_flag_lt,
                "lt",
                "EUR",
                "LT")
    }

    /**
     * The language half "nb" differs from the country half "NO" in letters, not just case, so
     * neither code can be derived from the other.
     */
    private fun createNbNo(context: Context): CountryModel {
        return CountryModel(context.getString(R.string.selectCountry_title),
                String.format(context.getString(R.string.selectCountry_info), GeneralUtils.getApplicationName(context)),
                context.getString(R.string.selectCountry_continue),
                context.getString(R.string.norway),
                R.drawable.ic_flag_no,
                "nb",
                "NOK",
                "NO")
    }

    /**
     * The name comes from the belgium resource, while the French variant uses belgium_fr, so the
     * two Belgian entries can show different labels.
     */
    private fun createNlBe(context: Context): CountryModel {
        return CountryModel(context.getString(R.string.selectCountry_title),
                String.format(context.getString(R.string.selectCountry_info), GeneralUtils.getApplicationName(context)),
                context.getString(R.string.selectCountry_continue),
                context.getString(R.string.belgium),
                R.drawable.ic_flag_be,
                "nl",
                "EUR",
                "BE")
    }

    /**
     * It shares codeICU "nl" with the Belgian Dutch model; codeCountry "NL" and the nederland name
     * keep them apart.
     */
    private fun createNlNl(context: Context): CountryModel {
        return CountryModel(context.getString(R.string.selectCountry_title),
                String.format(context.getString(R.string.selectCountry_info), GeneralUtils.getApplicationName(context)),
                context.getString(R.string.selectCountry_continue),
                context.getString(R.string.nederland),
                R.drawable.ic_flag_eu,
                "nl",
                "EUR",
                "NL")
    }

    /**
     * This builder sits before the Portuguese ones here but after "pt_PT" in the when; order there
     * does not matter because every key is a distinct string.
     */
    private fun createPlPl(context: Context): CountryModel {
        return CountryModel(context.getString(R.string.selectCountry_title),
                String.format(context.getString(R.string.selectCountry_info), GeneralUtils.getApplicationName(context)),
                context.getString(R.string.selectCountry_continue),
                context.getString(R.string.poland),
                R.drawable.ic_flag_pl,
                "pl",
                "EUR",
                "PL")
    }

    /**
     * It shares codeICU "pt" with the Portuguese model; currency "BRL" and codeCountry "BR"
     * distinguish it.
     */
    private fun createPtBr(context: Context): CountryModel {
        return CountryModel(context.getString(R.string.selectCountry_title),
                String.format(context.getString(R.string.selectCountry_info), GeneralUtils.getApplicationName(context)),
                context.getString(R.string.selectCountry_continue),
                context.getString(R.string.brazil),
                R.drawable.ic_flag_br,
                "pt",
                "BRL",
                "BR")
    }

    /**
     * A bare "pt" key matches neither Portuguese builder and yields the British fallback.
     */
    private fun createPtPt(context: Context): CountryModel {
        return CountryModel(context.getString(R.string.selectCountry_title),
                String.format(context.getString(R.string.selectCountry_info), GeneralUtils.getApplicationName(context)),
                context.getString(R.string.selectCountry_continue),
                context.getString(R.string.portugal),
                R.drawable.ic_flag_pt,
                "pt",
                "EUR",
                "PT")
    }

    /**
     * Currency "RON" and codeCountry "RO" are fixed literals; only the key passed to
     * createCountryModelForLocale decides that this model is chosen.
     */
    private fun createRoRo(context: Context): CountryModel {
        return CountryModel(context.getString(R.string.selectCountry_title),
                String.format(context.getString(R.string.selectCountry_info), GeneralUtils.getApplicationName(context)),
                context.getString(R.string.selectCountry_continue),
                context.getString(R.string.romania),
                R.drawable.ic_flag_ro,
                "ro",
                "RON",
                "RO")
    }

    /**
     * The codes are not checked against the device locale; the caller's key alone selects this
     * model.
     */
    private fun createRuRu(context: Context): CountryModel {
        return CountryModel(context.getString(R.string.selectCountry_title),
                String.format(context.getString(R.string.selectCountry_info), GeneralUtils.getApplicationName(context)),
                context.getString(R.string.selectCountry_continue),
                context.getString(R.string.russia),
                R.drawable.ic_flag_ru,
                "ru",
                "RUB",
                "RU")
    }

    /**
     * A new country needs another builder of this shape and a matching key in
     * createCountryModelForLocale; otherwise its key gets the British model.
     */
    private fun createSvSe(context: Context): CountryModel {
        return CountryModel(context.getString(R.string.selectCountry_title),
                String.format(context.getString(R.string.selectCountry_info), GeneralUtils.getApplicationName(context)),
                context.getString(R.string.selectCountry_continue),
                context.getString(R.string.sweden),
                R.drawable.ic_flag_se,
                "sv",
                "SEK",
                "SE")
    }

    /**
     * The whole locale string must match exactly, with language and region joined by an
     * underscore; for example, "sv_SE" yields the Swedish model with currency "SEK", while "sv-SE"
     * with a hyphen matches nothing.
     */
    fun createCountryModelForLocale(context: Context, locale: String): CountryModel {
        return when (locale) {
            "da_DK" -> createDaDk(context)
            "de_DE" -> createDeDe(context)
            "el_GR" -> createElGr(context)
            "en_AU" -> createEnAu(context)
            "en_CA" -> createEnCA(context)
            "en_GB" -> createEnGb(context)
            "en_IE" -> createEnIe(context)
            "es_ES" -> createEsEs(context)
            "et_EE" -> createEtEE(context)
            "fi_FI" -> createFiFi(context)
            "fr_BE" -> createFrBe(context)
            "fr_FR" -> createFrFr(context)
            "hu_HU" -> createHuHu(context)
            "it_IT" -> createItIt(context)
            "lt_LT" -> createLtLt(context)
            "nb_NO" -> createNbNo(context)
            "nl_BE" -> createNlBe(context)
            "nl_NL" -> createNlNl(context)
            "pt_BR" -> createPtBr(context)
            "pt_PT" -> createPtPt(context)
            "pl_PL" -> createPlPl(context)
            "ro_RO" -> createRoRo(context)
            "ru_RU" -> createRuRu(context)
            "sv_SE" -> createSvSe(context)
            // Unknown locales fall back to the UK model
            else -> createEnGb(context)
        }
    }

}
