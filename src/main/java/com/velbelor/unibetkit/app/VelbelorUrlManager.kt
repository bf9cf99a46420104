/*
 * Chooses the production site from the customer's market and the cloud config.
 */
package com.velbelor.unibetkit.app

import com.lorveren.kindredkit.cloudconfig.model.BaseCloudConfig
import com.velbelor.unibetkit.global.Constants

object VelbelorUrlManager {

    /**
     * The production site of the customer's market when the cloud config rewrites URLs (the site
     * its registration page is on, by locale, else by jurisdiction), otherwise the brand's site.
     */
    @JvmStatic
    fun getBaseUrl(jurisdiction: String?, locale: String?, cloudConfig: BaseCloudConfig?): String {
        // A null config counts as rewriting turned off.
        if (cloudConfig?.urlRewriting != true) return Constants.BASE_URL
        val page = Constants.URL_REGISTRATION_PAGE[locale] ?: Constants.URL_REGISTRATION_PAGE[jurisdiction] ?: return Constants.BASE_URL
        // Keeps the text before "/registration", or the whole page URL when that text is absent.
        return page.substringBefore("/registration")
    }
}
