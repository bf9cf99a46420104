/*
 * Describes the casino app as a VelbelorProduct. It fixes its store and identity values, its brand
 * and its cloud config file name, and maps deep links to string identifiers. The init block
 * installs a CasinoCloudConfig, and the two feature accessors cast cloudConfig back to that type.
 * They therefore rely on cloudConfig still holding a CasinoCloudConfig, and the cast fails
 * otherwise. getDeepLinkIdentifier compares the given link against the VelbelorDeepLink constants
 * in turn and returns the identifier of the first match.
 */
package com.velbelor.casino

import com.velbelor.unibetkit.app.VelbelorProduct
import com.velbelor.unibetkit.unibetenum.KindredBrand
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLink
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLinkInterface

class CasinoProduct : VelbelorProduct() {
	override var allowsRegistrationCountrySelection: Boolean? = true
	override var allowsUnauthenticatedAccess: Boolean? = true
	override var appStoreID: String? = ""
	override var appStoreURL: String? = ""
	override var appStoreURLString: String? = ""
	override val appVersionCheckKey: String? = "VelbelorCasino"
	private val brand = KindredBrand.VELBELOR
	override var cloudConfigFileName: String = "VelbelorCasino.json"
	override var productHasRealityCheck: Boolean? = true
	override val velbelorApplicationIdentifier: String? = "casinoapp"
	override val velbelorChannelNumber: String? = "13"

  /**
   * The init block runs after the superclass constructor, so this assignment replaces any config
   * set while the base object was being built.
   */
  init {
      cloudConfig = CasinoCloudConfig()
  }

    /**
     * This reads the current value from the cast config, so it shows whatever the loaded cloud
     * config set, or false by default.
     */
    fun featureBERegNotificationBannerEnabled(): Boolean =
        (cloudConfig as CasinoCloudConfig).featureBERegNotificationBannerEnabled

    /**
     * This returns the config's own array, not a copy, so a caller that changes it also changes
     * the stored list.
     */
    fun playForFunNotAllowedLocales(): Array<String> = (cloudConfig as CasinoCloudConfig).playForFunNotAllowedLocales

	override fun getBrand(): KindredBrand? {
		return this.brand
	}

	/**
	 * Each branch tests with ==, that is equals, and the first match returns. For example,
	 * REALITYCHECKING gives "casinoappreality-check", the only identifier with a hyphen. Any link
	 * not listed, including other VelbelorDeepLinkInterface implementations, falls through to the
	 * end.
	 */
	override fun getDeepLinkIdentifier(deepLink: VelbelorDeepLinkInterface): String? {
		if (deepLink == VelbelorDeepLink.ACTIVEBONUSES) {
			return "casinoappactivebonuses"
		} else if (deepLink == VelbelorDeepLink.APPDETAILS) {
			return "casinoappdetails"
		} else if (deepLink == VelbelorDeepLink.BONUSOFFERS) {
			return "casinoappbonusoffers"
		} else if (deepLink == VelbelorDeepLink.CASHIERDEPOSIT) {
			return "casinoappcashier"
		} else if (deepLink == VelbelorDeepLink.CASHIERWITHDRAW) {
			return "casinoappwithdraw"
		} else if (deepLink == VelbelorDeepLink.CASINOPROMOTIONS) {
			return "casinoapppromotions"
		} else if (deepLink == VelbelorDeepLink.CLOSEACCOUNT) {
			return "casinoappcloseaccount"
		} else if (deepLink == VelbelorDeepLink.CONTACTUS) {
			return "casinoappcontact"
		} else if (deepLink == VelbelorDeepLink.GAMBLINGPROFILE) {
			return "casinoappgamblingprofile"
		} else if (deepLink == VelbelorDeepLink.HELP) {
			return "casinoapphelp"
		} else if (deepLink == VelbelorDeepLink.LOSSLIMIT) {
			return "casinoapplosslimit"
		} else if (deepLink == VelbelorDeepLink.MYGAMINGACTIVITY) {
			// MYGAMINGACTIVITY maps to a casino activity identifier, and MYPAYMENTHISTORY maps to
			// an account history one, so identifiers do not always follow the constant names.
			return "casinoappcasinoactivity"
		} else if (deepLink == VelbelorDeepLink.MYMESSAGES) {
			return "casinoappmymessages"
		} else if (deepLink == VelbelorDeepLink.MYPAYMENTHISTORY) {
			return "casinoappaccounthistory"
		} else if (deepLink == VelbelorDeepLink.PREFERENCES) {
			return "casinoappeditpreferences"
		} else if (deepLink == VelbelorDeepLink.REALITYCHECKING) {
			return "casinoappreality-check"
		} else if (deepLink == VelbelorDeepLink.REFERFRIEND) {
			return "casinoappreferafriend"
		} else if (deepLink == VelbelorDeepLink.RESPONSIBLEGAMING) {
			return "casinoappresponsiblegaming"
		} else if (deepLink == VelbelorDeepLink.SECURITY) {
			return "casinoappsecurity"
		} else if (deepLink == VelbelorDeepLink.SELFEXCLUSION) {
			return "casinoappselfexclusion"
		} else if (deepLink == VelbelorDeepLink.SESSIONLIMIT) {
			return "casinoappsessionlimit"
		} else if (deepLink == VelbelorDeepLink.SETDEPOSITLIMIT) {
			return "casinoappdepositlimit"
		} else if (deepLink == VelbelorDeepLink.SETTINGS) {
			return "casinoappsettings"
		} else if (deepLink == VelbelorDeepLink.TAKEABREAK) {
			return "casinoapptakeabreak"
		} else if (deepLink == VelbelorDeepLink.TERMSANDCONDITIONS) {
			return "casinoappterms"
		} else if (deepLink == VelbelorDeepLink.UNIBETAPPS) {
			return "casinoappunibetapps"
		} else if (deepLink == VelbelorDeepLink.UNIBETWEBSITE) {
			return "casinoappunibetstart"
		} else if (deepLink == VelbelorDeepLink.VERIFYACCOUNT) {
			return "casinoappverifyaccount"
		} else if (deepLink == VelbelorDeepLink.WHENTOSTOP) {
			return "casinoappwhentostop"
		} else if (deepLink == VelbelorDeepLink.LEGALASPECT) {
			return "casinoapplegalaspect"
		} else if (deepLink == VelbelorDeepLink.INFOPAYOUT) {
			// The remaining two cases use the "unibetapp" prefix instead of the "casinoapp" prefix
			// that every earlier branch uses.
			return "casinoappinfopayout"
		} else if (deepLink == VelbelorDeepLink.BLOCKPRODUCTS) {
			return "unibetappproductblocking"
		} else if (deepLink == VelbelorDeepLink.PRIVACYPOLICY) {
			return "unibetappprivacypolicy"
		}
		// Unmatched links get an empty string, not null, even though the return type allows null.
		return ""
	}

}
