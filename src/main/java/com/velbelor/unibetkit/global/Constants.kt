/*
 * Shared constants: brand and channel identifiers, base URLs and hosts for the live environment
 * and two other environments, cookie prefixes, event types, HTTP status codes, and per-locale
 * registration URL templates. The three registration maps are filled once in the init block and
 * use the same 16 keys: "default", 14 lang_COUNTRY locales and "UK". Each value is a URL that
 * still holds one %s, which the caller later fills with a client id. Mock URLs route every host to
 * one local server.
 */
package com.velbelor.unibetkit.global

@SuppressWarnings("WeakerAccess")
object Constants {

  const val BRAND = "velbelor"
  const val CHANNEL = "mobile"
  const val VELBELOR_URL = "velbelor_url"

  const val ORIGINAL_API_URL = "original_api_url"

  /**
   * Each *_BASE_URL equals HTTPS plus the matching *_BASE_HOST below, so the two groups must be
   * changed together.
   */
  const val API_BASE_URL = "https://api.brand.example"
  const val BASE_URL = "https://www.brand.example"
  const val XNS_BASE_URL = "https://xns.brand.example"

  const val API_BASE_HOST = "api.brand.example"
  const val BASE_HOST = "www.brand.example"
  const val XNS_BASE_HOST = "xns.brand.example"

  const val API_BASE_URL_SA1 = "https://api-si1.brand.example"
  const val API_BASE_URL_QA1 = "https://api-qa1.brand.example"
  const val BASE_URL_SA1 = "https://www-si1.brand.example"
  const val BASE_URL_QA1 = "https://www-qa1.brand.example"
  const val XNS_BASE_URL_SA1 = "https://xns-si1.brand.example"
  const val XNS_BASE_URL_QA1 = "https://xns-qa1.brand.example"

  /**
   * This is the HTTP response header name; the two prefixes below match the start of its values.
   */
  const val COOKIE_NAME = "Set-Cookie"
  const val COOKIE_VALUE_START = "CASTGC="
  /**
   * A value starting with this prefix does not start with COOKIE_VALUE_START, because the
   * character after the shared letters is '_' rather than '='. A plain startsWith therefore tells
   * login and logout cookies apart.
   */
  const val COOKIE_LOGOUT_VALUE_START = "CASTGC_LOGOUT="

  const val HTTPS = "https://"

  const val EVENT_TYPE_LOGIN = "login"
  const val EVENT_TYPE_REGISTRATION = "registration"

  const val SERVER_GENERIC_ERROR_MSG = "Something went really wrong"

  /**
   * Standard HTTP status codes for server error and success.
   */
  const val RESPONSE_FAILURE_CODE = 500
  const val OK = 200

  /**
   * These mutable maps are declared above init. Kotlin runs property initializers and init blocks
   * in textual order, so moving them below init would leave them null when put runs. Reading only
   * const vals does not trigger init, since those are inlined; the maps are filled when the object
   * is first initialized.
   */
  val URL_REGISTRATION_PAGE: HashMap<String, String> = HashMap()
  val URL_REGISTRATION_PAGE_QA1: HashMap<String, String> = HashMap()
  val URL_REGISTRATION_PAGE_SI: HashMap<String, String> = HashMap()
  /**
   * Formatting with a base and the literal "%s" fills only the first slot. For example, base "B"
   * gives "B/registration?clientId=%s", which leaves the client id slot open for a second format
   * call.
   */
  const val REGISTRATION_URL_FORMAT = "%s/registration?clientId=%s"

  const val GAME_MENU = "game_menu"

  const val DK_REG_URL = "https://www.spillemyndigheden.dk"

  /**
   * A locale not listed here, such as fr_FR from CountryDao's supported list, gets null from get;
   * only callers can choose to fall back to "default".
   */
  init {
    // The "default" entry of each map is built from that environment's base URL constant, not from
    // a per-locale host.
    URL_REGISTRATION_PAGE.put("default", String.format(REGISTRATION_URL_FORMAT, BASE_URL, "%s"))
    URL_REGISTRATION_PAGE.put(
        "da_DK",
        String.format(REGISTRATION_URL_FORMAT, "https://www.brand-dk.example", "%s")
    )
    URL_REGISTRATION_PAGE.put(
        "de_DE",
        String.format(REGISTRATION_URL_FORMAT, "https://www.brand-de.example", "%s")
    )
    URL_REGISTRATION_PAGE.put(
        "en_AU",
        String.format(REGISTRATION_URL_FORMAT, "https://www.brand-au.example", "%s")
    )
    URL_REGISTRATION_PAGE.put(
        "en_GB",
        String.format(REGISTRATION_URL_FORMAT, "https://www.brand-uk.example", "%s")
    )
    URL_REGISTRATION_PAGE.put(
        "en_IE",
        String.format(REGISTRATION_URL_FORMAT, "https://www.brand-ie.example", "%s")
    )
    URL_REGISTRATION_PAGE.put(
        "fi_FI",
        String.format(REGISTRATION_URL_FORMAT, "https://fi.brand.example", "%s")
    )
    URL_REGISTRATION_PAGE.put(
        "fr_BE",
        String.format(REGISTRATION_URL_FORMAT, "https://fr.brand-be.example", "%s")
    )
    URL_REGISTRATION_PAGE.put(
        "hu_HU",
        String.format(REGISTRATION_URL_FORMAT, "https://hu1.brand.example", "%s")
    )
    URL_REGISTRATION_PAGE.put(
        "it_IT",
        String.format(REGISTRATION_URL_FORMAT, "https://www.brand-it.example", "%s")
    )
    URL_REGISTRATION_PAGE.put(
        "nl_BE",
        String.format(REGISTRATION_URL_FORMAT, "https://nl.brand-be.example", "%s")
    )
    URL_REGISTRATION_PAGE.put(
        "nl_NL",
        String.format(REGISTRATION_URL_FORMAT, "https://nl.brand.example", "%s")
    )
    URL_REGISTRATION_PAGE.put(
        "nb_NO",
        String.format(REGISTRATION_URL_FORMAT, "https://no.brand.example", "%s")
    )
    URL_REGISTRATION_PAGE.put(
        "ro_RO",
        String.format(REGISTRATION_URL_FORMAT, "https://www.brand-ro.example", "%s")
    )
    URL_REGISTRATION_PAGE.put(
        "sv_SE",
        String.format(REGISTRATION_URL_FORMAT, "https://www.brand-se.example", "%s")
    )
    // "UK" maps to the same URL as en_GB, so lookups by either key give identical results.
    URL_REGISTRATION_PAGE.put("UK", String.format(REGISTRATION_URL_FORMAT, "https://www.brand-uk.example", "%s"))

    // Same key set as the live map, pointing at the QA1 hosts.
    URL_REGISTRATION_PAGE_QA1.put("default", String.format(REGISTRATION_URL_FORMAT, BASE_URL_QA1, "%s"))
    URL_REGISTRATION_PAGE_QA1.put(
        "da_DK",
        String.format(REGISTRATION_URL_FORMAT, "https://www-qa1.brand-dk.example", "%s")
    )
    URL_REGISTRATION_PAGE_QA1.put(
        "de_DE",
        String.format(REGISTRATION_URL_FORMAT, "https://www-qa1.brand-de.example", "%s")
    )
    URL_REGISTRATION_PAGE_QA1.put(
        "en_AU",
        String.format(REGISTRATION_URL_FORMAT, "https://www-qa1.brand-au.example", "%s")
    )
    URL_REGISTRATION_PAGE_QA1.put(
        "en_GB",
        String.format(REGISTRATION_URL_FORMAT, "https://www-qa1.brand-uk.example", "%s")
    )
    URL_REGISTRATION_PAGE_QA1.put(
        "en_IE",
        String.format(REGISTRATION_URL_FORMAT, "https://www-qa1.brand-ie.example", "%s")
    )
    URL_REGISTRATION_PAGE_QA1.put(
        "fi_FI",
        String.format(REGISTRATION_URL_FORMAT, "https://fi-qa1.brand.example", "%s")
    )
    URL_REGISTRATION_PAGE_QA1.put(
        "fr_BE",
        String.format(REGISTRATION_URL_FORMAT, "https://fr-qa1.brand-be.example", "%s")
    )
    URL_REGISTRATION_PAGE_QA1.put(
        "hu_HU",
        String.format(REGISTRATION_URL_FORMAT, "https://hu-qa1.brand.example", "%s")
    )
    URL_REGISTRATION_PAGE_QA1.put(
        "it_IT",
        String.format(REGISTRATION_URL_FORMAT, "https://www-qa1.brand-it.example", "%s")
    )
    URL_REGISTRATION_PAGE_QA1.put(
        "nl_BE",
        String.format(REGISTRATION_URL_FORMAT, "https://nl-qa1.brand-be.example", "%s")
    )
    // For nl_NL, the host pattern here differs from the live map's host, so this entry is not a
    // simple prefix change of the live one.
    URL_REGISTRATION_PAGE_QA1.put(
        "nl_NL",
        String.format(REGISTRATION_URL_FORMAT, "https://www-qa1.brand-eu.example", "%s")
    )
    URL_REGISTRATION_PAGE_QA1.put(
        "nb_NO",
        String.format(REGISTRATION_URL_FORMAT, "https://no-qa1.brand.example", "%s")
    )
    URL_REGISTRATION_PAGE_QA1.put(
        "ro_RO",
        String.format(REGISTRATION_URL_FORMAT, "https://www-qa1.brand-ro.example", "%s")
    )
    URL_REGISTRATION_PAGE_QA1.put(
        "sv_SE",
        String.format(REGISTRATION_URL_FORMAT, "https://www-qa1.brand-se.example", "%s")
    )
    URL_REGISTRATION_PAGE_QA1.put("UK", String.format(REGISTRATION_URL_FORMAT, "https://www-qa1.brand-uk.example", "%s"))

    // Same key set again, built from the SA1 base URL for "default" and the si1 hosts for each
    // locale.
    URL_REGISTRATION_PAGE_SI.put("default", String.format(REGISTRATION_URL_FORMAT, BASE_URL_SA1, "%s"))
    URL_REGISTRATION_PAGE_SI.put(
        "da_DK",
        String.format(REGISTRATION_URL_FORMAT, "https://www-si1.brand-dk.example", "%s")
    )
    URL_REGISTRATION_PAGE_SI.put(
        "de_DE",
        String.format(REGISTRATION_URL_FORMAT, "https://www-si1.brand-de.example", "%s")
    )
    URL_REGISTRATION_PAGE_SI.put(
        "en_AU",
        String.format(REGISTRATION_URL_FORMAT, "https://www-si1.brand-au.example", "%s")
    )
    URL_REGISTRATION_PAGE_SI.put(
        "en_GB",
        String.format(REGISTRATION_URL_FORMAT, "https://www-si1.brand-uk.example", "%s")
    )
    URL_REGISTRATION_PAGE_SI.put(
        "en_IE",
        String.format(REGISTRATION_URL_FORMAT, "https://www-si1.brand-ie.example", "%s")
    )
    URL_REGISTRATION_PAGE_SI.put(
        "fi_FI",
        String.format(REGISTRATION_URL_FORMAT, "https://fi-si1.brand.example", "%s")
    )
    URL_REGISTRATION_PAGE_SI.put(
        "fr_BE",
        String.format(REGISTRATION_URL_FORMAT, "https://fr-si1.brand-be.example", "%s")
    )
    URL_REGISTRATION_PAGE_SI.put(
        "hu_HU",
        String.format(REGISTRATION_URL_FORMAT, "https://hu-si1.brand.example", "%s")
    )
    URL_REGISTRATION_PAGE_SI.put(
        "it_IT",
        String.format(REGISTRATION_URL_FORMAT, "https://www-si1.brand-it.example", "%s")
    )
    URL_REGISTRATION_PAGE_SI.put(
        "nl_BE",
        String.format(REGISTRATION_URL_FORMAT, "https://nl-si1.brand-be.example", "%s")
    )
    URL_REGISTRATION_PAGE_SI.put(
        "nl_NL",
        String.format(REGISTRATION_URL_FORMAT, "https://www-si1.brand-eu.example", "%s")
    )
    URL_REGISTRATION_PAGE_SI.put(
        "nb_NO",
        String.format(REGISTRATION_URL_FORMAT, "https://no-si1.brand.example", "%s")
    )
    URL_REGISTRATION_PAGE_SI.put(
        "ro_RO",
        String.format(REGISTRATION_URL_FORMAT, "https://www-si1.brand-ro.example", "%s")
    )
    URL_REGISTRATION_PAGE_SI.put(
        "sv_SE",
        String.format(REGISTRATION_URL_FORMAT, "https://www-si1.brand-se.example", "%s")
    )
    URL_REGISTRATION_PAGE_SI.put("UK", String.format(REGISTRATION_URL_FORMAT, "https://www-si1.brand-uk.example", "%s"))
  }

  /**
   * These keys equal the first label of BASE_HOST, API_BASE_HOST and XNS_BASE_HOST respectively.
   */
  const val BASE_URL_KEY = "www"
  const val API_BASE_URL_KEY = "api"
  const val XNS_BASE_URL_KEY = "xns"

  //Special version for mock testing

  const val MOCK_BASE_URL = "http://localhost:9999"
  /**
   * All three mock values are identical, so www, api and xns requests all reach the same local
   * port over plain http.
   */
  const val MOCK_API_BASE_URL = "http://localhost:9999"
  const val MOCK_XNS_BASE_URL = "http://localhost:9999"
}
