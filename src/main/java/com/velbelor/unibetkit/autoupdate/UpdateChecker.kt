/*
 * Decides whether to offer an app update, throttled by a next-check time kept in shared
 * preferences. startCheck reads that time and, once it has passed, fetches the version JSON over
 * Retrofit. AutoUpdateCallback then picks this app's AppData from the response and either shows
 * the update dialog or cleans up and reports no update to the receiver. Both dialog buttons push
 * the next check forward by the served interval. The update button also needs storage permission
 * before the receiver is asked to download, and onStorage relies on the permissions module that
 * this button creates.
 */
package com.velbelor.unibetkit.autoupdate

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import com.lorveren.kindredkit.permission.IPermissionsModule
import com.lorveren.kindredkit.permission.PermissionsModuleImpl
import com.lorveren.kindredkit.util.extensions.isAlive
import com.velbelor.unibetkit.util.GeneralUtils
import java.util.Calendar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class UpdateChecker(private val activity: Activity, private val checkUpdateReceiver: CheckUpdateReceiver?) {

    /**
     * Keeps the last AppData read from a response and is never reset, so a later response that
     * lacks this app's field still sees the earlier value.
     */
    var appData: AppData? = null

    /**
     * Set only in UpdateOnClick, so onStorage must not run before the update button has been
     * pressed, or the lateinit access throws.
     */
    private lateinit var permissionsModule: IPermissionsModule

    private fun callUpdateAPI(autoUpdateCallback: Callback<AutoUpdateResponse>) {
        // When the client is null no request is made and no callback fires, so the receiver hears
        // nothing for this check.
        CheckUpdateClient.get()?.getAPKVersionCheck(UpdateCheckerHelper.getApkPath())
            ?.enqueue(autoUpdateCallback)
    }

    private fun saveNextCheckTime(intervalInMin: Int) {
        val sharpPref = activity.getSharedPreferences(UpdateConst.PREF_NAME, Context.MODE_PRIVATE)
        // Converts minutes to milliseconds from now, e.g. an interval of 60 stores now + 3,600,000
        // ms.
        sharpPref?.edit()?.putLong(UpdateConst.KEY_NEXT_UPDATE_CHECK,
                Calendar.getInstance().timeInMillis + intervalInMin * 60 * 1000)
                ?.apply()
    }

    private fun showUpdateAvailable(appData: AppData) {
        if (activity.isAlive()) {
            val updateAvailableBuilder = UpdateAvailableBuilder(activity)
                    .setPositiveButton(UpdateOnClick(appData))
            // The "Later" button is added only for optional updates, so a mandatory dialog offers
            // the update action alone.
            if (!UpdateCheckerHelper.isMandatoryUpdate(appData, activity)) {
                updateAvailableBuilder.setNegativeButton(LaterOnClick(appData))
            }
            updateAvailableBuilder.create().show()
        }
    }

    private fun updateNotAvailable() {
        // Update files left over from an earlier download are removed whenever no update is to be
        // offered.
        UpdateCheckerHelper.removeDownloadedFiles(activity)
        checkUpdateReceiver?.updateNotAvailable()
    }

    private inner class UpdateOnClick(private val data: AppData) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            saveNextCheckTime(data.intervalCache)
            dialog.dismiss()
            checkUpdateReceiver?.updateAvailableStart()
            // Creates the module that onStorage later uses to report a declined permission.
            permissionsModule = PermissionsModuleImpl(activity)
            if (permissionsModule.isStorageGranted()) {
                checkUpdateReceiver?.downloadPermissionRequest(data.APKURL, data.APKMD5)
            } else {
                // Uses request code 1; the permission result is expected to come back to
                // onStorage.
                permissionsModule.requestStoragePermissions(1)
            }
        }
    }

    /**
     * A true rationale flag is reported as an ordinary decline, and false as a permanent decline.
     */
    fun onStorage(shouldShowRequestPermissionRationale: Boolean) {
        if (shouldShowRequestPermissionRationale) {
            permissionsModule.onStoragePermissionsDeclined()
        } else {
            permissionsModule.onStoragePermissionsDeclinedPermanently()
        }
    }

    private inner class LaterOnClick(private val data: AppData) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            saveNextCheckTime(data.intervalCache)
            dialog.dismiss()
            checkUpdateReceiver?.updateAvailableCancel()
        }
    }

    fun startCheck(appName: String) {
        val nextUpdateCheck =
                activity.getSharedPreferences(UpdateConst.PREF_NAME, Context.MODE_PRIVATE)
                        ?.getLong(UpdateConst.KEY_NEXT_UPDATE_CHECK, 0)
        // A missing key defaults to 0, so the first check on a fresh install always calls the API.
        nextUpdateCheck?.let { nextTime ->
            if (Calendar.getInstance().timeInMillis > nextTime) {
                callUpdateAPI(AutoUpdateCallback(appName))
            } else {
                updateNotAvailable()
            }
        }
    }

    private inner class AutoUpdateCallback(private val appName: String) : Callback<AutoUpdateResponse> {
        override fun onFailure(call: Call<AutoUpdateResponse>, t: Throwable) {
            updateNotAvailable()
        }

        override fun onResponse(
            call: Call<AutoUpdateResponse>,
            response: Response<AutoUpdateResponse>
        ) {
            try {
                // The response holds one AppData field per app, named after the app
                val marketField = response.body()?.javaClass?.getDeclaredField(appName)
                marketField?.apply {
                    isAccessible = true
                    // Reads the field's value from the response body and casts it to AppData.
                    appData = marketField[response.body()] as AppData
                }
            } catch (e: NoSuchFieldException) {
                Timber.v("NoSuchFieldException")
            } catch (i: IllegalAccessException) {
                Timber.v("IllegalAccessException")
            } catch (n: NullPointerException) {
                Timber.v("NullPointerException")
            } finally {
                // Runs after any of the caught exceptions too, so every response ends in either
                // the dialog or updateNotAvailable, using whatever appData holds.
                val currentVersion = GeneralUtils.getVersion(activity)
                // A local copy, so dropping an outdated version here leaves the appData property
                // untouched.
                var appData = appData
                appData?.run { if (!UpdateCheckerHelper.isNewVersionAvailable(this, currentVersion)) appData = null }
                appData?.let { showUpdateAvailable(it) } ?: updateNotAvailable()
            }
        }

    }
}
