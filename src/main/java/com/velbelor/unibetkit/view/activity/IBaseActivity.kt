/*
 * Extends WebOpener, so a host opens web pages as well as handling login, logout and reload.
 */
package com.velbelor.unibetkit.view.activity

import com.velbelor.unibetkit.widget.WebOpener

/**
 * What fragments and dialogs ask of the screen hosting them.
 */
interface IBaseActivity : WebOpener {
    fun onLogin()
    fun logout()
    fun reloadData()
}
