/*
 * Contract for opening content in an in-app web view from a deep link, or in a custom tab.
 */
package com.velbelor.unibetkit.widget

import com.velbelor.unibetkit.unibetenum.VelbelorDeepLinkInterface

interface WebOpener {
    fun openWebView(velbelorDeepLink: VelbelorDeepLinkInterface, fullScreen: Boolean)
    fun openCustomTab(url: String)
}
