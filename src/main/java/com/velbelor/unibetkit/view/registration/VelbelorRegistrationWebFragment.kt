/*
 * Shows the registration page on top of VelbelorWebFragment and swaps in a registration-specific
 * WebViewClient. Its listener turns page events into host actions. Page start and finish show and
 * dismiss the host's progress dialog. A successful registration closes the host with RESULT_OK.
 * Links are routed to an external app, a custom tab or an in-app page. newInstance passes the URL
 * and title only through the arguments bundle.
 */
package com.velbelor.unibetkit.view.registration

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import com.lorveren.kindredkit.util.extensions.isAlive
import com.velbelor.unibetkit.util.GeneralUtils
import com.velbelor.unibetkit.view.activity.BaseActivity
import com.velbelor.unibetkit.view.fragment.VelbelorWebFragment
import com.velbelor.unibetkit.view.registration.listeners.VelbelorRegistrationWebViewClientListener

class VelbelorRegistrationWebFragment : VelbelorWebFragment() {

    companion object {

        fun newInstance(_url: String, _title: String): VelbelorRegistrationWebFragment {
            val myFragment = VelbelorRegistrationWebFragment()

            val args = Bundle()
            // The argument keys differ in casing. They are case-sensitive and must match exactly
            // what reads them back.
            args.putString("extra_page_url", _url)
            args.putString("EXTRA_PAGE_TITLE", _title)
            myFragment.arguments = args
            return myFragment
        }
    }

    /**
     * Requires the host to be VelbelorRegistrationActivity. A detached fragment has a null
     * activity and is skipped, while any other host type fails the cast.
     */
    private fun handleSuccessRegister() {
        (activity as VelbelorRegistrationActivity?)?.returnLoginAction()
    }

    override fun initWebView() {
        // This client replaces the default WebViewClient installed by VelbelorWebView, so page
        // events reach the registration callbacks.
        mWebView.setWebViewClient(VelbelorRegistrationWebViewClient(applicationContext!!.velbelorProduct, object : VelbelorRegistrationWebViewClientListener {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // Guarded so the dialog is never shown on a finishing or destroyed activity, or on
                // a host that is not a BaseActivity.
                activity?.let { activityNotNull ->
                    if (activityNotNull.isAlive() && activityNotNull is BaseActivity) {
                        activityNotNull.showProgressDialog(true)
                    }
                }
            }

            override fun onSuccessRegister() {
                // Ends the whole registration screen, not just this page.
                handleSuccessRegister()
            }

            override fun openExternalApp(packageName: String, url: String) {
                // Needs an attached activity at the moment the link is followed.
                GeneralUtils.openExternalApp(activity!!, Uri.parse(url), packageName)
            }

            override fun openExternalLink(url: String) {
                openCustomTab(url)
            }

            override fun openInternalLink(url: String) {
                openUrlInsideActivity(url)
            }

            // The counterpart of onPageStarted, with the same alive and type checks before
            // dismissing the dialog.
            override fun pageFinished(view: WebView, url: String) {
                activity?.let { activityNotNull ->
                    if (activityNotNull.isAlive() && activityNotNull is BaseActivity) {
                        activityNotNull.dismissProgressDialog()
                    }
                }
            }
        }))
    }
}
