/*
 * Every switch starts off and the country list empty until a value replaces it;
 * permittedCountryCodes is open, so a product's config can supply its own list.
 */
package com.lorveren.kindredkit.cloudconfig.model

/**
 * The remote feature switches every product reads; a product's config extends it and is read
 * from its JSON file with Gson.
 */
open class BaseCloudConfig {
    open val permittedCountryCodes: Array<String> = emptyArray()
    var featureSwedishRegulationBarEnabled: Boolean = false
    var featureDKRegulationBarEnabled: Boolean = false
    var featureCaptchaEnabled: Boolean = false

    /**
     * Sends customers to their market's own site (web base URL and registration page).
     */
    var urlRewriting: Boolean = false
}
