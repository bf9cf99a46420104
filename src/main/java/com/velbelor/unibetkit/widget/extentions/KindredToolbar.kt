/*
 * Pushes the signed-in user's balance figures from a profile response into the toolbar, formatting
 * each with its currency code.
 */
package com.velbelor.unibetkit.widget.extentions

import com.lorveren.kindredkit.widget.toolbar.KindredToolbar
import com.velbelor.unibetkit.api.models.response.AuthProfileResponse
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.unibetenum.Jurisdiction
import com.velbelor.unibetkit.util.GeneralUtils

fun KindredToolbar.updateToolbarUserBalance(authProfileResponse: AuthProfileResponse?) {
    // If the response, its balance response or the balance is null, nothing is set and the toolbar
    // keeps its previous figures.
    authProfileResponse?.getBalanceResponse?.balance?.let { balance ->
        val availableBalance = GeneralUtils.getFormattedCashWithFraction(
            balance.cash + balance.restricted,
            balance.currencyCode
        )
        val totalBalance = GeneralUtils.getFormattedCashWithFraction(
            balance.total,
            balance.currencyCode
        )
        val bonusBalance = GeneralUtils.getFormattedCashWithFraction(
            balance.bonus,
            balance.currencyCode
        )
        // Bonus display is switched on only for the UK jurisdiction value.
        val displayBonusBalance = GlobalVariables.JURISDICTION == Jurisdiction.UK.value

        this.setAuthenticatedUserBalance(displayBonusBalance, availableBalance, bonusBalance, totalBalance)
    }

}
