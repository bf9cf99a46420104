/*
 * A WebView set up for games: black background, JavaScript and DOM storage on, media that plays
 * without a tap, and third-party cookies accepted. Callers set the type, which switches
 * wide-viewport scaling, and load through loadUrl(url, scriptUrl). The stored scriptUrl is
 * injected as a script tag on every page finish, not only the first.
 */
package com.velbelor.unibetkit.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.velbelor.unibetkit.api.gamelaunching.models.GameSupplier

/**
 * The web view a launched game runs in. A script URL given with the page is added to the page once
 * it has loaded.
 */
@SuppressLint("SetJavaScriptEnabled")
class GameLauncherWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    WebView(context, attrs, defStyleAttr) {

    enum class GameLauncherWebViewType {
        HTML5,
        EVOLUTION
    }

    var gameSupplier: GameSupplier? = null

    /**
     * Live (EVOLUTION) tables are laid out for a wide viewport and scaled to fit the screen.
     */
    var gameLauncherWebViewType: GameLauncherWebViewType? = null
        set(value) {
            field = value
            // Any type other than EVOLUTION, including null, turns both settings off.
            settings.useWideViewPort = value == GameLauncherWebViewType.EVOLUTION
            settings.loadWithOverviewMode = value == GameLauncherWebViewType.EVOLUTION
        }

    private var scriptUrl: String? = null

    init {
        setBackgroundColor(Color.BLACK)
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.mediaPlaybackRequiresUserGesture = false
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
        webChromeClient = WebChromeClient()
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // A null or empty script URL adds nothing. Otherwise the URL is placed in single
                // quotes as the src of a new script element, which is appended to the body.
                scriptUrl?.takeIf { it.isNotEmpty() }?.let {
                    view.evaluateJavascript("(function(){var s=document.createElement('script');s.src='$it';document.body.appendChild(s);})();", null)
                }
            }
        }
    }

    fun setUserAgentString(userAgent: String) {
        settings.userAgentString = userAgent
    }

    fun loadUrl(url: String?, scriptUrl: String?) {
        // The script URL is stored even when url is null, so it applies to the next page that
        // finishes. Passing null for scriptUrl clears an earlier one.
        this.scriptUrl = scriptUrl
        url?.let { loadUrl(it) }
    }
}
