/*
 * Keeps one FingerprintManager set by init; until init has run on API 23 or later, the
 * availability check returns false and authenticate does nothing.
 */
package com.velbelor.unibetkit.view.authentication.fingerprint

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.CancellationSignal

/**
 * The device's fingerprint reader, reached through the application context given at start.
 */
@Suppress("DEPRECATION")
object FingerprintHelper {

    private var fingerprintManager: FingerprintManager? = null

    @JvmStatic
    fun init(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The application context lives as long as this object, so no Activity is held here.
            fingerprintManager = context.applicationContext.getSystemService(FingerprintManager::class.java)
        }
    }

    /**
     * True when the device has a reader with at least one enrolled finger.
     */
    @JvmStatic
    fun isFingerprintAuthenticationAvailable(): Boolean {
        val manager = fingerprintManager ?: return false
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && manager.isHardwareDetected && manager.hasEnrolledFingerprints()
    }

    /**
     * Listens for a finger until the callback hears a result or the signal is cancelled.
     */
    fun authenticate(cancellationSignal: CancellationSignal, callback: FingerprintManager.AuthenticationCallback) {
        // No CryptoObject is passed, so a success means a matching finger and nothing more; with
        // no Handler given, callbacks come on the main looper.
        fingerprintManager?.authenticate(null, cancellationSignal, 0, callback, null)
    }
}
