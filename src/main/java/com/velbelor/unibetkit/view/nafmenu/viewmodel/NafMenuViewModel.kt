/*
 * Publishes the menu header state as LiveData for observers to read. updateUserData reads the
 * global authentication flag. When the user is signed in, it builds a LoginUserDetails from
 * AuthManager's cached responses and GlobalVariables and posts it, then raises any
 * jurisdiction-specific signals. Otherwise it posts to unAuthenticateLiveData. Each stream is a
 * private MutableLiveData exposed through a read-only LiveData field.
 */
package com.velbelor.unibetkit.view.nafmenu.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velbelor.unibetkit.cachemanager.authentication.AuthManager
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.location.LocationManager
import com.velbelor.unibetkit.util.DateTimeUtils
import com.velbelor.unibetkit.view.nafmenu.entity.LoginUserDetails

open class NafMenuViewModel : ViewModel() {

    companion object {
        private const val DEFAULT_UNREAD_MESSAGE_NUM = 0
    }

    private val _checkJurisdictionBE = MutableLiveData<Unit>()
    private val _checkJurisdictionSE = MutableLiveData<Long>()
    private val _unAuthenticateLiveData = MutableLiveData<Boolean>()
    private val _updateLastLoginDetailLiveData = MutableLiveData<LoginUserDetails>()

    val checkJurisdictionBE: LiveData<Unit> = _checkJurisdictionBE
    val checkJurisdictionSE: LiveData<Long> = _checkJurisdictionSE
    val unAuthenticateLiveData: LiveData<Boolean> = _unAuthenticateLiveData
    val updateLastLoginDetailLiveData: LiveData<LoginUserDetails> = _updateLastLoginDetailLiveData

    /**
     * The locale from GlobalVariables.LOCALE formats the last-login timestamp. A missing messages
     * response or unread value gives 0, and a missing balance gives empty strings for cash, bonus
     * and total.
     */
    private fun createAuthenticateUserData() =
        LocationManager.localeRepresentationToLocale(GlobalVariables.LOCALE).let { locale ->
            AuthManager.getInstance().let { authManager ->
                val unreadMessageCount = authManager.getUserMessagesResponse()?.unread()
                    ?: DEFAULT_UNREAD_MESSAGE_NUM
                // If any link in the profile→balance chain is null, balance becomes null.
                val balance = authManager.authProfileResponse?.getBalanceResponse?.balance
                LoginUserDetails(
                    displayName = GlobalVariables.getDisplayName(),
                    lastLoginTime = DateTimeUtils.getDateStringByFormatddMMyyyyHHmm(
                        GlobalVariables.LAST_LOGIN_TIME_STAMP,
                        locale
                    ),
                    unreadMessageCount = unreadMessageCount,
                    userViewMode = true,
                    cash = balance?.formattedCashWithFraction.orEmpty(),
                    bonus = balance?.formattedBonusWithFraction.orEmpty(),
                    total = balance?.formattedTotalWithFraction.orEmpty()
                )
            }
        }

    /**
     * Uses setValue, so it must run on the main thread.
     */
    fun updateUserData() {
        when {
            GlobalVariables.isAuthenticated() -> {
                _updateLastLoginDetailLiveData.value = createAuthenticateUserData()
                // The SE and BE checks are independent, so a user matching both triggers both
                // signals. SE carries the login timestamp.
                if (GlobalVariables.isJurisdictionSE()) {
                    _checkJurisdictionSE.value = GlobalVariables.LOGIN_TIME_TIMESTAMP
                }
                if (GlobalVariables.isJurisdictionBE()) {
                    // Unit carries no data. Setting it still notifies observers each time, so this
                    // works as an event.
                    _checkJurisdictionBE.value = Unit
                }
            }
            else -> {
                _unAuthenticateLiveData.value = false
            }
        }
    }
}
