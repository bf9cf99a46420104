/*
 * Listener for SERegBar, adding two extra button callbacks to the pause one.
 */
package com.lorveren.kindredkit.widget.regulationbar

interface SERegBarListener : RegBarListener {

    fun onPlayLimitsClicked()

    fun onSelfTestClicked()
}
