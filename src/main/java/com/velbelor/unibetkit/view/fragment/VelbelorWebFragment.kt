/*
 * newInstance packs the url, post body and progress flag into the arguments. onCreateView makes
 * the web view, and onViewCreated calls initWebView before loading the page by GET or POST. The
 * chrome client is kept in a field so that the host's forwarded onActivityResult and
 * onCameraPermissionResult reach its pending file callback. onBackPressed walks the page history
 * first, then BaseFragment's child back stack.
 */
package com.velbelor.unibetkit.view.fragment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lorveren.kindredkit.permission.PermissionsModuleImpl
import com.velbelor.unibetkit.app.VelbelorApplication
import com.velbelor.unibetkit.util.webview.FileChooserWebChromeClient
import com.velbelor.unibetkit.view.activity.IProgressDialog
import com.velbelor.unibetkit.widget.VelbelorWebView

/**
 * A web page of the brand in the app: web links stay inside, other schemes (tel:, mailto:, app
 * links) go to the apps that handle them, file inputs get the image chooser, and Back walks the
 * page history first.
 */
open class VelbelorWebFragment : BaseFragment() {

    companion object {
        /**
         * Public, and the same key string as VelbelorInternalBrowserActivity's extra.
         */
        const val EXTRA_PAGE_URL = "extra_page_url"
        private const val EXTRA_POST_DATA = "extra_post_data"
        private const val EXTRA_SHOW_PROGRESS = "extra_show_progress"

        /**
         * With a non-empty [postData] the page is requested by POST with that body. [showProgress] shows the
         * host's progress dialog while a page loads.
         */
        @JvmStatic
        fun newInstance(url: String?, postData: String?, showProgress: Boolean) = VelbelorWebFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_PAGE_URL, url)
                putString(EXTRA_POST_DATA, postData)
                putBoolean(EXTRA_SHOW_PROGRESS, showProgress)
            }
        }
    }

    /**
     * Set in onCreateView; calling openUrlInsideActivity before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mWebView: VelbelorWebView
    /**
     * Null until initWebView runs; between the chooser and onActivityResult it holds the page's
     * pending filePathCallback.
     */
    private var fileChooserWebChromeClient: FileChooserWebChromeClient? = null

    protected val applicationContext: VelbelorApplication?
        get() = activity?.let { VelbelorApplication.getVelbelorApplication(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mWebView = VelbelorWebView(requireContext())
        return mWebView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebView()
        // Without a URL nothing loads, but the clients are already set.
        val url = arguments?.getString(EXTRA_PAGE_URL) ?: return
        val postData = arguments?.getString(EXTRA_POST_DATA)
        // An empty body counts as none and loads by GET; otherwise a body such as a=1&b=2 is
        // posted as its UTF-8 bytes.
        if (!postData.isNullOrEmpty()) {
            mWebView.postUrl(url, postData.toByteArray())
        } else {
            mWebView.loadUrl(url)
        }
    }

    /**
     * Sets the page clients; a subclass replaces them to follow its own pages.
     */
    open fun initWebView() {
        // Because of requireActivity, initWebView must run while the fragment is attached.
        val chromeClient = FileChooserWebChromeClient(this, PermissionsModuleImpl(requireActivity()))
        fileChooserWebChromeClient = chromeClient
        val showProgress = arguments?.getBoolean(EXTRA_SHOW_PROGRESS) ?: false
        mWebView.setClients(chromeClient, object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                // Returning false lets the web view load http and https itself; tel:, mailto: and
                // every other scheme go to openExternalUrl.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false
                }
                openExternalUrl(url)
                return true
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // Does nothing unless showProgress was asked for and the activity implements
                // IProgressDialog; onPageFinished closes the dialog under the same conditions.
                if (showProgress) (activity as? IProgressDialog)?.showProgressDialog()
            }

            override fun onPageFinished(view: WebView, url: String) {
                if (showProgress) (activity as? IProgressDialog)?.dismissProgressDialog()
            }
        })
    }

    private fun openExternalUrl(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // No app on the device handles this link.
        }
    }

    fun openUrlInsideActivity(url: String) {
        mWebView.loadUrl(url)
    }

    override fun onBackPressed(): Boolean {
        // view is null after onDestroyView, while mWebView still refers to the old web view, so
        // the history is only used while the view exists.
        if (view != null && mWebView.canGoBack()) {
            mWebView.goBack()
            return true
        }
        return super.onBackPressed()
    }

    /**
     * The answer to the file chooser's camera request, from BaseActivity.onRequestPermissionsResult.
     */
    fun onCameraPermissionResult() {
        fileChooserWebChromeClient?.onCameraPermissionResult()
    }

    /**
     * Hands the picked image, or the photo just taken, to the page's file input.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val chromeClient = fileChooserWebChromeClient
        val callback = chromeClient?.filePathCallback
        // Other request codes, or no pending callback, go to the default handling.
        if (requestCode != FileChooserWebChromeClient.REQUEST_CODE_LOLIPOP || callback == null) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        val results = when {
            // The callback always gets a value here, null on cancel, as WebChromeClient requires
            // before the page can open another chooser.
            resultCode != Activity.RESULT_OK -> null
            // A gallery pick brings data, or clipData for several files; an answer with neither is
            // taken as the camera's, whose photo is at cameraPhotoPath, and a null path gives null
            // as on cancel.
            data?.data != null || data?.clipData != null -> WebChromeClient.FileChooserParams.parseResult(resultCode, data)
            else -> chromeClient.cameraPhotoPath?.let { arrayOf(Uri.parse(it)) }
        }
        callback.onReceiveValue(results)
        // Cleared so that a later result with this request code goes to the default handling
        // instead of a used callback.
        chromeClient.filePathCallback = null
    }
}
