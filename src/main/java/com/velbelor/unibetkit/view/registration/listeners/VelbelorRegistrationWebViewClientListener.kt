/*
 * Callbacks from the registration web view client to the screen hosting the page. Page start and
 * finish are passed through, and each tapped link arrives as one of success, external app,
 * external link or internal link.
 */
package com.velbelor.unibetkit.view.registration.listeners

import android.graphics.Bitmap
import android.webkit.WebView

/**
 * What the registration page asks of the screen showing it.
 */
interface VelbelorRegistrationWebViewClientListener {
    /**
     * Not called for a page that passes the success test; onSuccessRegister is called for it
     * instead.
     */
    fun onPageStarted(view: WebView, url: String, favicon: Bitmap?)
    fun pageFinished(view: WebView, url: String)

    /**
     * The page reached the end of a completed registration.
     */
    fun onSuccessRegister()

    /**
     * A link for the app packageName (e.g. BankID); the store opens when it is not installed.
     */
    fun openExternalApp(packageName: String, url: String)

    /**
     * A link away from the registration site, for a browser tab.
     */
    fun openExternalLink(url: String)

    /**
     * A link within the registration site, to load in place.
     */
    fun openInternalLink(url: String)
}
