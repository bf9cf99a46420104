/*
 * Holds process-wide mutable state that Java and Kotlin share through @JvmField and @JvmStatic. It
 * covers the market (locale, jurisdiction, country, currency, brand), the client's identifiers,
 * and the logged-in customer's names, id and login times. The session rests on one private Cookies
 * object: setCookie replaces it, isAuthenticated tests it, and logout swaps it for a new
 * Cookies(). getRegistrationPage builds a URL from the configured environment, an optional
 * per-market lookup and CLIENT_ID.
 */
package com.velbelor.unibetkit.global

import com.lorveren.kindredkit_network.models.Cookies
import com.velbelor.unibetkit.app.VelbelorAppConfigureManager
import com.velbelor.unibetkit.cachemanager.authentication.AuthManager
import com.velbelor.unibetkit.model.CountryModel
import com.velbelor.unibetkit.unibetenum.Jurisdiction
import java.util.Date

/**
 * The app's session and market state. A customer is authenticated while a session cookie is held.
 */
object GlobalVariables {
    /**
     * Empty until set; while it is, GeneralUtils formats with the device's locale.
     * BaseSplashActivity.initGlobalVariables restores it from preferences.
     */
    @JvmField var LOCALE: String = ""
    /**
     * Compared with Jurisdiction values by the isJurisdiction checks, so an empty or unknown code
     * matches none of them.
     */
    @JvmField var JURISDICTION: String = ""
    @JvmField var COUNTRY_CODE: String = ""
    @JvmField var CURRENCY: String = ""
    @JvmField var BRAND: String = Constants.BRAND
    @JvmField var CLIENT_ID: String = ""
    @JvmField var CLIENT_VERSION: String = ""
    @JvmField var ADVERTISING_ID: String = ""
    @JvmField var USER_NAME: String? = null
    @JvmField var FIRST_NAME: String? = null
    @JvmField var LAST_NAME: String? = null
    @JvmField var CUSTOMER_ID: String? = null
    /** SystemClock.elapsedRealtime() of the login. */
    @JvmField var LOGIN_TIME_TIMESTAMP: Long = 0
    @JvmField var LAST_LOGIN_TIME_STAMP: Date? = null

    private var cookies = Cookies()

    @JvmStatic
    fun getCookie(): Cookies = cookies

    @JvmStatic
    fun setCookie(cookies: Cookies) {
        this.cookies = cookies
    }

    @JvmStatic
    fun isAuthenticated() = cookies.isNotEmpty()

    @JvmStatic
    fun isJurisdictionSE() = JURISDICTION == Jurisdiction.SE.value

    @JvmStatic
    fun isJurisdictionDK() = JURISDICTION == Jurisdiction.DK.value

    @JvmStatic
    fun isJurisdictionBE() = JURISDICTION == Jurisdiction.BE.value

    @JvmStatic
    fun isJurisdictionUK() = JURISDICTION == Jurisdiction.UK.value

    @JvmStatic
    fun isJurisdictionIT() = JURISDICTION == Jurisdiction.IT.value

    /**
     * First and last name, or the user name when neither is known.
     */
    @JvmStatic
    fun getDisplayName(): String = listOfNotNull(FIRST_NAME, LAST_NAME).joinToString(" ").ifEmpty { USER_NAME.orEmpty() }

    /**
     * Ends the session on the device: drops the cookies and the customer's data, keeps the market.
     */
    @JvmStatic
    fun logout() {
        // Only customer and session fields are reset; LOCALE, JURISDICTION, COUNTRY_CODE, BRAND
        // and the client identifiers stay for the next login.
        cookies = Cookies()
        USER_NAME = null
        FIRST_NAME = null
        LAST_NAME = null
        CUSTOMER_ID = null
        CURRENCY = ""
        LOGIN_TIME_TIMESTAMP = 0
        LAST_LOGIN_TIME_STAMP = null
        AuthManager.getInstance().clearCachedAuthenticationResponse()
    }

    /**
     * The chosen environment's registration page for the country's market (its default page
     * unless URLs are rewritten per market), for this client.
     */
    @JvmStatic
    fun getRegistrationPage(countryModel: CountryModel?, urlRewriting: Boolean): String {
        // Every map must hold a "default" key, since the lookup below falls back to it with
        // getValue, which throws when the key is absent.
        val pages = when (VelbelorAppConfigureManager.getInstance().environment) {
            VelbelorAppConfigureManager.Environment.QA1 -> Constants.URL_REGISTRATION_PAGE_QA1
            VelbelorAppConfigureManager.Environment.SI1 -> Constants.URL_REGISTRATION_PAGE_SI
            // The second argument is a literal "%s", so the result keeps one placeholder for the
            // client id added at the end.
            VelbelorAppConfigureManager.Environment.MOCK ->
                mapOf("default" to String.format(Constants.REGISTRATION_URL_FORMAT, Constants.MOCK_BASE_URL, "%s"))
            else -> Constants.URL_REGISTRATION_PAGE
        }
        // Pages are keyed by locale (e.g. sv_SE), the UK's also by its country code "UK".
        val page = (if (urlRewriting && countryModel != null) pages["${countryModel.codeICU}_${countryModel.codeCountry}"] ?: pages[countryModel.codeCountry] else null)
            ?: pages.getValue("default")
        // With urlRewriting on and a country whose codeICU is "sv" and codeCountry "SE", the keys
        // tried are "sv_SE", then "SE", then "default"; the chosen page's placeholder then takes
        // CLIENT_ID.
        return String.format(page, CLIENT_ID)
    }
}
