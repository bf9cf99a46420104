/*
 * Called when the hardware back key is pressed in the edit text.
 */
package com.velbelor.unibetkit.widget.searchview

interface BackEventEditTextViewListener {
    fun onHardwareBackKeyPressed()
}
