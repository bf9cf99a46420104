/*
 * Base callback shared by both regulation bars for their pause button.
 */
package com.lorveren.kindredkit.widget.regulationbar

interface RegBarListener {

    fun onGamePauseClicked()
}
