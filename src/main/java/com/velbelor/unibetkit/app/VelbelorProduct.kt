package com.velbelor.unibetkit.app

import com.lorveren.kindredkit.cloudconfig.model.BaseCloudConfig
import com.velbelor.unibetkit.global.Constants
import com.velbelor.unibetkit.unibetenum.KindredBrand
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLinkInterface

/**
 * One app of the brand: what it is called towards the services and how it behaves. The
 * cloud config replaces cloudConfig once loaded.
 */
abstract class VelbelorProduct {
    open var allowsRegistrationCountrySelection: Boolean? = false
    open var allowsUnauthenticatedAccess: Boolean? = false
    open var appStoreID: String? = null
    open var appStoreURL: String? = null
    open var appStoreURLString: String? = null
    open val appVersionCheckKey: String? = null
    open var cloudConfigFileName: String = ""
    open var productHasRealityCheck: Boolean? = false
    open val velbelorApplicationIdentifier: String? = null
    open val velbelorChannelNumber: String? = null
    var cloudConfig: BaseCloudConfig = BaseCloudConfig()
    val velbelorChannel: String = Constants.CHANNEL

    abstract fun getBrand(): KindredBrand?

    /**
     * The deep link service's name of the page for this app; "" when it has none.
     */
    abstract fun getDeepLinkIdentifier(deepLink: VelbelorDeepLinkInterface): String?

    /**
     * The markets (lang_COUNTRY) the brand registers customers in.
     */
    open fun getLocaleIdentifiers(): List<String> =
        Constants.URL_REGISTRATION_PAGE.keys.filter { it.contains('_') }.sorted()
}
