/*
 * Each entry pairs a page with the string resource of its title, exposed through
 * VelbelorDeepLinkInterface.nameResId, and a flag read by isSEReg. Only GAMBLINGPROFILE,
 * RESPONSIBLEGAMING and SELFEXCLUSION pass true; every other entry keeps the false default. A new
 * page needs an entry with its title string, plus true only if it belongs to that group.
 */
package com.velbelor.unibetkit.unibetenum

import com.velbelor.unibetkit.R

/**
 * The kit's deep link pages. The SE regulation bar's pages (self exclusion, play limits, self
 * test) are marked, as their failure is shown to the customer.
 */
enum class VelbelorDeepLink(private val titleResId: Int, private val seReg: Boolean = false) : VelbelorDeepLinkInterface {
    ACTIVEBONUSES(R.string.deeplink_activebonuses),
    APPDETAILS(R.string.deeplink_appdetails),
    BONUSOFFERS(R.string.deeplink_bonusoffers),
    CASHIERDEPOSIT(R.string.deeplink_cashierdeposit),
    CASHIERWITHDRAW(R.string.deeplink_cashierwithdraw),
    CASINOPROMOTIONS(R.string.deeplink_casinopromotions),
    CLOSEACCOUNT(R.string.deeplink_closeaccount),
    CONTACTUS(R.string.deeplink_contactus),
    GAMBLINGPROFILE(R.string.deeplink_gamblingprofile, true),
    HELP(R.string.deeplink_help),
    LOSSLIMIT(R.string.deeplink_losslimit),
    MYGAMINGACTIVITY(R.string.deeplink_mygamingactivity),
    MYMESSAGES(R.string.deeplink_mymessages),
    MYPAYMENTHISTORY(R.string.deeplink_mypaymenthistory),
    PREFERENCES(R.string.deeplink_preferences),
    REALITYCHECKING(R.string.deeplink_realitychecking),
    REFERFRIEND(R.string.deeplink_referfriend),
    RESPONSIBLEGAMING(R.string.deeplink_responsiblegaming, true),
    SECURITY(R.string.deeplink_security),
    SELFEXCLUSION(R.string.deeplink_selfexclusion, true),
    SESSIONLIMIT(R.string.deeplink_sessionlimit),
    SETDEPOSITLIMIT(R.string.deeplink_setdepositlimit),
    SETTINGS(R.string.deeplink_settings),
    TAKEABREAK(R.string.deeplink_takeabreak),
    TERMSANDCONDITIONS(R.string.deeplink_termsandconditions),
    UNIBETAPPS(R.string.deeplink_unibetapps),
    UNIBETWEBSITE(R.string.deeplink_unibetwebsite),
    VERIFYACCOUNT(R.string.deeplink_verifyaccount),
    WHENTOSTOP(R.string.deeplink_whentostop),
    LEGALASPECT(R.string.deeplink_legalaspect),
    INFOPAYOUT(R.string.deeplink_infopayout),
    BLOCKPRODUCTS(R.string.deeplink_blockproducts),
    PRIVACYPOLICY(R.string.deeplink_privacypolicy);

    /**
     * Hands out the private titleResId, so code holding only the interface type still gets the
     * title.
     */
    override fun nameResId() = titleResId

    /**
     * True for exactly the three entries constructed with true.
     */
    fun isSEReg() = seReg
}
