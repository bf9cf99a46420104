/*
 * Asks for runtime permissions for one activity and, after a refusal, shows a dialog that either
 * asks again or leads to settings. Location and storage requests remember their request code, so
 * the matching declined call can repeat the request under the same code. That keeps the answer on
 * the same branch of the activity's result handling. Camera always uses REQUEST_CODE_CAMERA.
 */
package com.lorveren.kindredkit.permission

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.lorveren.kindredkit.util.extensions.isAlive
import com.lorveren.kindredkit.widget.R

class PermissionsModuleImpl(private val activity: Activity) : IPermissionsModule {

    companion object {
        /**
         * Public because requestCameraPermission takes no code, so the activity needs this value
         * to recognise the camera answer.
         */
        const val REQUEST_CODE_CAMERA = 3
        private val LOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        private val STORAGE = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Zero until the first request; a declined call made before any request asks again with 0.
     */
    private var locationRequestCode = 0
    private var storageRequestCode = 0

    private fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Any, not all: coarse location alone is enough, e.g. fine denied and coarse granted gives
     * true.
     */
    override fun isLocationGranted(): Boolean = LOCATION.any { isGranted(it) }

    override fun requestLocationPermissions(requestCode: Int) {
        locationRequestCode = requestCode
        ActivityCompat.requestPermissions(activity, LOCATION, requestCode)
    }

    /**
     * The ask-again button repeats the request with the stored code, so its answer reaches the
     * same result branch as the first request.
     */
    override fun onLocationPermissionsDeclined() =
        showRationale(R.string.permission_location_rationale) { requestLocationPermissions(locationRequestCode) }

    override fun onLocationPermissionsDeclinedPermanently() = showSettingsAlert(R.string.permission_location_settings)

    /**
     * From Android 10 the app writes its files without a permission.
     */
    override fun isStorageGranted(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || STORAGE.all { isGranted(it) }

    override fun requestStoragePermissions(requestCode: Int) {
        storageRequestCode = requestCode
        ActivityCompat.requestPermissions(activity, STORAGE, requestCode)
    }

    override fun onStoragePermissionsDeclined() =
        showRationale(R.string.permission_storage_rationale) { requestStoragePermissions(storageRequestCode) }

    override fun onStoragePermissionsDeclinedPermanently() = showSettingsAlert(R.string.permission_storage_settings)

    override fun isCameraGranted(): Boolean = isGranted(Manifest.permission.CAMERA)

    /**
     * Asks for the camera, and for storage too when it is missing, since a photo is saved to a file.
     */
    override fun requestCameraPermission() {
        // Example: below Android 10 with storage not granted, CAMERA and WRITE_EXTERNAL_STORAGE
        // are asked together under code 3; from Android 10 only CAMERA is asked.
        val permissions = if (isStorageGranted()) arrayOf(Manifest.permission.CAMERA) else arrayOf(Manifest.permission.CAMERA) + STORAGE
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_CAMERA)
    }

    private fun showRationale(@StringRes messageId: Int, askAgain: () -> Unit) {
        // Nothing is shown unless activity.isAlive() holds; Cancel just closes the dialog.
        if (activity.isAlive()) {
            AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setPositiveButton(R.string.permission_ask_again) { _, _ -> askAgain() }
                .setNegativeButton(R.string.alert_btn_cancel, null)
                .show()
        }
    }

    /**
     * The customer chose not to be asked again: only the app's settings can grant it now.
     */
    private fun showSettingsAlert(@StringRes messageId: Int) {
        if (activity.isAlive()) {
            // The open-settings button starts the system details page of this app, addressed by a
            // package URI built from its package name.
            AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setPositiveButton(R.string.permission_open_settings) { _, _ ->
                    activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
                }
                .setNegativeButton(R.string.alert_btn_cancel, null)
                .show()
        }
    }
}
