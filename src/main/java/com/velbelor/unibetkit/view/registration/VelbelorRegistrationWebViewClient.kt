/*
 * Routes every link tapped in the registration web view to exactly one listener callback and
 * checks for the end of registration both on link taps and when a page starts loading.
 * shouldOverrideUrlLoading returns true in every branch, so the web view never follows a link on
 * its own. Even same-site links go back to the listener through openInternalLink.
 */
package com.velbelor.unibetkit.view.registration

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.velbelor.unibetkit.app.VelbelorProduct
import com.velbelor.unibetkit.view.registration.listeners.VelbelorRegistrationWebViewClientListener

/**
 * Follows the registration pages: the success page (or a link back into the app, by its scheme)
 * ends the registration, BankID links go to the BankID app, links to other sites to a browser
 * tab, and the site's own links load in place.
 */
class VelbelorRegistrationWebViewClient(
    private val velbelorProduct: VelbelorProduct,
    private val listener: VelbelorRegistrationWebViewClientListener
) : WebViewClient() {

    companion object {
        private const val SUCCESS_PATH = "/registration/success"
        private const val BANKID_SCHEME = "bankid"
        private const val BANKID_PACKAGE = "com.bankid.bus"
    }

    /**
     * Either test counts as success: a path ending in the success path, such as
     * /se/registration/success, or any URI whose scheme equals the product's application
     * identifier.
     */
    private fun isSuccess(uri: Uri) =
        uri.path?.endsWith(SUCCESS_PATH) == true || uri.scheme == velbelorProduct.velbelorApplicationIdentifier

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url
        val url = uri.toString()
        // Order matters. The success check runs first, so a success URL on the same host ends
        // registration instead of loading in place. While view.url is null, every link that is
        // neither success nor BankID goes to openExternalLink.
        when {
            isSuccess(uri) -> listener.onSuccessRegister()
            uri.scheme == BANKID_SCHEME -> listener.openExternalApp(BANKID_PACKAGE, url)
            view.url != null && uri.host == Uri.parse(view.url).host -> listener.openInternalLink(url)
            else -> listener.openExternalLink(url)
        }
        return true
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        // A form posted to the site answers with a redirect to the success page, which only
        // shows here.
        if (isSuccess(Uri.parse(url))) {
            listener.onSuccessRegister()
        } else {
            listener.onPageStarted(view, url, favicon)
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        listener.pageFinished(view, url)
    }
}
