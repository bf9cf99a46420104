/*
 * Turns screen events into one-shot LiveData signals that the hosting view observes. Control flows
 * from checkBackStackEntryCount into updateUserData, which checks the global authentication flag
 * and emits exactly one of three signals: a menu-tab selection, a fresh balance snapshot, or an
 * unauthenticated notice. Balance values are read from the AuthManager singleton at the moment of
 * emission.
 */
package com.velbelor.unibetkit.view.nafbase.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velbelor.unibetkit.cachemanager.authentication.AuthManager
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.view.nafbase.entity.UserBalanceEntity

class NafActivityViewModel : ViewModel() {

    private val _menuTabSelectedLiveData = MutableLiveData<Unit>()
    val menuTabSelectedLiveData: LiveData<Unit> = _menuTabSelectedLiveData

    private val _userBalanceLiveData = MutableLiveData<UserBalanceEntity>()
    val userBalanceLiveData: LiveData<UserBalanceEntity> = _userBalanceLiveData

    private val _unAuthenticateLiveData = MutableLiveData<Unit>()
    val unAuthenticateLiveData: LiveData<Unit> = _unAuthenticateLiveData

    /**
     * A missing profile, balance response or balance yields empty strings rather than null, so the
     * entity is always built.
     */
    private fun createUserBalanceEntity(): UserBalanceEntity {
        val userBalance = AuthManager.getInstance().authProfileResponse?.getBalanceResponse?.balance

        return UserBalanceEntity(
            cash = userBalance?.formattedCashWithFraction.orEmpty(),
            bonus = userBalance?.formattedBonusWithFraction.orEmpty(),
            total = userBalance?.formattedTotalWithFraction.orEmpty(),
            isJurisdictionUK = GlobalVariables.isJurisdictionUK()
        )
    }

    /**
     * Does nothing unless the back stack is empty; for example, (false, true) emits no signal.
     */
    fun checkBackStackEntryCount(isBackStackEntryCountZero: Boolean, isMenuItemSelected: Boolean) {
        if (isBackStackEntryCountZero) {
            updateUserData(isMenuItemSelected)
        }
    }

    fun updateUserData(isMenuItemSelected: Boolean) {
        if (GlobalVariables.isAuthenticated()) {
            if (isMenuItemSelected) {
                _menuTabSelectedLiveData.value = Unit
            } else {
                _userBalanceLiveData.value = createUserBalanceEntity()
            }
        } else {
            _unAuthenticateLiveData.value = Unit
        }
    }
}
