/*
 * Starts a scan with a new CancellationSignal on every resume and cancels it on pause, so the
 * reader listens only while the dialog is in front. Results reach authenticationCallback: success
 * notifies a Callback and closes the dialog, while failure, help and error only rewrite the status
 * text.
 */
package com.velbelor.unibetkit.view.authentication.fingerprint

import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.os.CancellationSignal
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.velbelor.unibetkit.R

/**
 * Asks for a finger while it is resumed. A recognised finger is reported to the parent fragment
 * (or the activity) and closes the dialog; cancel closes it and leaves the password form.
 */
@Suppress("DEPRECATION")
class FingerprintAuthenticationDialogFragment : DialogFragment() {

    interface Callback {
        fun onFingerprintAuthenticated()
    }

    /**
     * Non-null only while a scan runs; success clears it, so onPause then has nothing to cancel.
     */
    private var cancellationSignal: CancellationSignal? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_fingerprint, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dismissing pauses the fragment, and onPause then cancels the running scan.
        view.findViewById<View>(R.id.fingerprint_cancel_btn).setOnClickListener { dismiss() }
    }

    override fun onResume() {
        super.onResume()
        // A cancelled signal stays cancelled, so each resume needs a new one.
        cancellationSignal = CancellationSignal().also {
            FingerprintHelper.authenticate(it, authenticationCallback)
        }
    }

    override fun onPause() {
        super.onPause()
        cancellationSignal?.cancel()
        cancellationSignal = null
    }

    private fun showStatus(message: CharSequence, colorRes: Int) {
        // view is null after onDestroyView, and a late callback can still arrive; the ?. then
        // skips the update.
        view?.findViewById<TextView>(R.id.fingerprint_status)?.apply {
            text = message
            setTextColor(ContextCompat.getColor(context, colorRes))
        }
    }

    private val authenticationCallback = object : FingerprintManager.AuthenticationCallback() {
        override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) {
            // System callbacks can come after removal, when getString and dismissal would need the
            // fragment attached.
            if (!isAdded) return
            cancellationSignal = null
            (parentFragment as? Callback ?: activity as? Callback)?.onFingerprintAuthenticated()
            // The result can arrive after the state was saved, where a plain dismiss would throw.
            dismissAllowingStateLoss()
        }

        override fun onAuthenticationFailed() {
            if (isAdded) showStatus(getString(R.string.fingerprint_not_recognized), R.color.warning_text)
        }

        override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?) {
            if (isAdded && helpString != null) showStatus(helpString, R.color.warning_text)
        }

        // The reader stopped (too many attempts, cancelled): only the password form is left.
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
            // Cancelling the signal, as onPause does, reports FINGERPRINT_ERROR_CANCELED, which is
            // kept off the status line.
            if (isAdded && errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                showStatus(errString ?: getString(R.string.fingerprint_not_recognized), R.color.warning_text)
            }
        }
    }
}
