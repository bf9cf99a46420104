/*
 * Base that each app subclasses to describe itself: open properties give its store data, features
 * and market lists, and the check methods match a market string against those lists.
 */
package com.velbelor.unibetkit.app

import com.lorveren.kindredkit.cloudconfig.model.BaseCloudConfig
import com.velbelor.unibetkit.global.Constants
import com.velbelor.unibetkit.unibetenum.Jurisdiction
import com.velbelor.unibetkit.unibetenum.KindredBrand
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLinkInterface

/**
 * One app of the brand: what it is called towards the services and how it behaves. The
 * cloud config replaces cloudConfig once loaded.
 */
abstract class VelbelorProduct {
    open var allowsRegistrationCountrySelection: Boolean? = false
    /**
     * The force-login check treats null like false: only true lets locales outside
     * forceLoginLocales browse without login.
     */
    open var allowsUnauthenticatedAccess: Boolean? = false
    open var appStoreID: String? = null
    open var appStoreURL: String? = null
    open var appStoreURLString: String? = null
    /**
     * Whether a new customer's login passes the age gate first.
     */
    open val featureAgeGateEnabled: Boolean? = false
    open val appVersionCheckKey: String? = null
    /**
     * Empty by default; a subclass names its cloud config file.
     */
    open var cloudConfigFileName: String = ""
    open var productHasRealityCheck: Boolean? = false
    open val velbelorApplicationIdentifier: String? = null
    open val velbelorChannelNumber: String? = null
    /**
     * Starts as a plain BaseCloudConfig, so readers get its defaults until the loaded config is
     * assigned.
     */
    var cloudConfig: BaseCloudConfig = BaseCloudConfig()
    /**
     * Not open: every product reports the same channel constant.
     */
    val velbelorChannel: String = Constants.CHANNEL

    /**
     * Markets (lang_COUNTRY) where the app is only used logged in, as it is everywhere for a
     * product without unauthenticated access: the login cannot be closed.
     */
    open val forceLoginLocales: Array<String> = emptyArray()

    /**
     * Markets (lang_COUNTRY) where the games shown follow the customer's licence consents.
     */
    open val forceRestrictedWithLicenseLocales: Array<String> = arrayOf("nl_BE", "fr_BE")

    /**
     * Jurisdictions whose customers see their bonus balance (the toolbar splits it only for UK).
     */
    open val balanceBonusDisplayingMarkets: Array<String> = arrayOf(Jurisdiction.UK.value)

    abstract fun getBrand(): KindredBrand?

    fun checkIsForceLoginLocale(locale: String): Boolean = allowsUnauthenticatedAccess != true || forceLoginLocales.contains(locale)

    /**
     * Exact match, so "nl_BE" counts but "nl_be" does not.
     */
    fun checkIsForceResitrictedWithLicenseLocale(locale: String): Boolean = forceRestrictedWithLicenseLocales.contains(locale)

    /**
     * Ignores case, unlike the two locale checks, so a jurisdiction in any letter case matches its
     * listed value.
     */
    fun checkIsbalanceBonusDisplayingMarkets(jurisdiction: String): Boolean =
        balanceBonusDisplayingMarkets.any { it.equals(jurisdiction, ignoreCase = true) }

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
