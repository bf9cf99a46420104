/*
 * Arguments carry the page URL and the raw cookie text. onCreateView splits that text into single
 * cookies, stores each in the shared CookieManager for the URL, and only then loads the page, so
 * the first request already carries them.
 */
package com.lorveren.kindredkit_xns.xnsviews

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment

/**
 * The SMS verification page the XNS service asks for, in a full-screen web view with the
 * customer's session cookie. It stays until the service reports the verification done.
 */
class XNSVerificationDialogFragment : DialogFragment() {

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_COOKIE = "cookie"
        private const val COOKIE_HEADER = "Cookie:"

        /**
         * [cookie] holds the session's request headers as "Cookie: name=value", one after another.
         */
        fun newInstance(url: String, cookie: String) = XNSVerificationDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_URL, url)
                putString(ARG_COOKIE, cookie)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No title, and a full-screen light theme without an action bar.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar)
        // Neither back nor a tap outside closes it; the host has to dismiss it.
        isCancelable = false
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val url = requireArguments().getString(ARG_URL).orEmpty()
        val cookieManager = CookieManager.getInstance()
        // Example: "Cookie: a=1Cookie: b=2" splits into "", " a=1" and " b=2"; after trimming and
        // dropping the empty part, a=1 and b=2 are set.
        requireArguments().getString(ARG_COOKIE).orEmpty()
            .split(COOKIE_HEADER)
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .forEach { cookieManager.setCookie(url, it) }
        return WebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // A plain WebViewClient makes links the page follows load in this view instead of in
            // another app.
            webViewClient = WebViewClient()
            loadUrl(url)
        }
    }
}
