/*
 * Counts completed payments in a separate private preferences file, so clearing the default
 * preferences leaves the count intact.
 */
package com.lorveren.kindredkit.util.cachemanager

import android.content.Context
import android.content.SharedPreferences

/**
 * Preferences related to payments/or financial activity.
 */
class PaymentSharedPreference {

    companion object {

        private const val PAYMENT_SHARED_PREFERENCES_NAME = "Payments"
        private const val PAYMENT_SHARED_PREFERENCES_KEY = "sale_count"
    }

    /**
     * Increment payment counter and return the new count
     */
    fun incrementPaymentCounter(context: Context): Int {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(
            PAYMENT_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE
        )
        // A first call finds no key, reads 0, and then stores and returns 1.
        val oldPurchaseCount = sharedPreferences.getInt(PAYMENT_SHARED_PREFERENCES_KEY, 0)
        val newPurchaseCount = oldPurchaseCount + 1
        // The new value is visible in memory immediately, while the disk write happens
        // asynchronously.
        sharedPreferences.edit().putInt(PAYMENT_SHARED_PREFERENCES_KEY, newPurchaseCount).apply()
        return newPurchaseCount
    }
}
