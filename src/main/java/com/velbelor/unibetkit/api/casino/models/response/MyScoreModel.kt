/*
 * Wraps one optional score; constructing with no arguments leaves it null.
 */
package com.velbelor.unibetkit.api.casino.models.response

import com.velbelor.unibetkit.api.casino.models.tournament.MyScore

data class MyScoreModel (
    val myScore: MyScore? = null
)
