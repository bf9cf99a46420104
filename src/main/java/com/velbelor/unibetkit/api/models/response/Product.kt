/*
 * Maps product names from the user block service to values and display strings.
 */
package com.velbelor.unibetkit.api.models.response

import com.velbelor.unibetkit.R

/**
 * Products a customer can block; key is the name the user block service uses.
 */
enum class Product(val key: String, val stringResId: Int) {
    CASINO("casino", R.string.product_casino),
    SPORTSBOOK("sportsbook", R.string.product_sportsbook),
    POKER("poker", R.string.product_poker),
    BINGO("bingo", R.string.product_bingo),
    UNKNOWN("", R.string.empty);

    companion object {
        /**
         * The match is exact and case-sensitive, and UNKNOWN is skipped in the search, so it is
         * only the fallback: "poker" gives POKER, while null or "Poker" gives UNKNOWN.
         */
        @JvmStatic
        fun fromKey(key: String?): Product = values().firstOrNull { it != UNKNOWN && it.key == key } ?: UNKNOWN
    }
}
