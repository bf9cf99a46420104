/*
 * Holds a relative content path, device-group query values, and two CMS REST URLs that are built
 * by appending fixed path segments to the configured base URL.
 */
package com.velbelor.unibetkit.api

import com.velbelor.unibetkit.app.VelbelorAppConfigureManager

import kotlin.jvm.JvmStatic

object VelbelorApiURLConstant {
    /**
     * Unlike the two computed URLs below, this is relative, with no base URL prefix.
     */
    const val PathTCAndPrivacyContentJSON =
        "/onecms/proxy/content/contentid/policy:global.termsandconditions.element"
    private const val PathComponentCMSRestApi = "/cms-rest-api"
    private const val PathComponentGetMarketJSON = "/market.json"
    private const val PathComponentGetTcAndPrivacyLastUpdateDateJSON =
        "/getTcAndPrivacyLastUpdateDate.json"


    /**
     * Recomputed on each read, so a changed baseURL takes effect on the next call; a base B gives
     * B/cms-rest-api/market.json.
     */
    val marketUrlString: String
        @JvmStatic
        get() = VelbelorAppConfigureManager.getInstance().baseURL + PathComponentCMSRestApi + PathComponentGetMarketJSON

    val tcAndPrivacyLastUpdateUrlString: String
        @JvmStatic
        get() = VelbelorAppConfigureManager.getInstance().baseURL + PathComponentCMSRestApi + PathComponentGetTcAndPrivacyLastUpdateDateJSON

    const val URLQueryItemValueDeviceGroupMobilePhone: String = "mobilephone"
    const val URLQueryItemValueDeviceGroupMobileTablet: String = "tablet"
}
