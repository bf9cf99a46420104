/*
 * Holds stateless helpers for the update flow. They supply the path of the version JSON, decide
 * whether an update is mandatory and compare version strings. They also clear downloaded update
 * files through DownloadManager and external storage.
 */
package com.velbelor.unibetkit.autoupdate

import android.app.DownloadManager
import android.content.Context
import android.os.Environment
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.util.GeneralUtils
import java.io.FilenameFilter
import java.util.HashSet
import timber.log.Timber

object UpdateCheckerHelper {
    fun getApkPath() = "apk/APKVersionCheck/APKVersionCheck.json"

    /**
     * An update is mandatory when the installed version code is at most mandatoryVersionCode and
     * the jurisdiction list holds "ALL" or the current jurisdiction. For example, code 40 against
     * 42 with a matching jurisdiction is mandatory.
     */
    fun isMandatoryUpdate(appData: AppData, context: Context): Boolean {
        val versionCode = GeneralUtils.getVersionCode(context)
        return versionCode <= appData.mandatoryVersionCode &&
                (appData.mandatoryJurisdictions.contains("ALL")
                        || appData.mandatoryJurisdictions.contains(GlobalVariables.JURISDICTION))
    }

    fun isNewVersionAvailable(appData: AppData, currentVersion: String?): Boolean {
        return when {
            // Versions compare part by part, each dot-separated part as a number; a missing part is 0.
            currentVersion.isNullOrEmpty() -> false
            else -> {
                val served = appData.appVersion.split(".").map { it.toInt() }
                val current = currentVersion.split(".").map { it.toInt() }
                // For example, served "1.2" against current "1.10" gives [0, -1], so the first
                // difference is -1 and the result is false. Served "2.0.1" against "2.0" compares
                // 1 with a padded 0 and returns true.
                val firstDifference = (0 until maxOf(served.size, current.size))
                    .map { served.getOrElse(it) { 0 }.compareTo(current.getOrElse(it) { 0 }) }
                    .firstOrNull { it != 0 }
                firstDifference != null && firstDifference > 0
            }
        }
    }

    /**
     * Removes every DownloadManager entry whose id is stored as a string in preferences and clears
     * that key. It then deletes external-storage files whose names contain the app_name string,
     * stripped of hyphens, underscores and spaces, followed by "Update", so "My App" gives
     * "MyAppUpdate". Any exception is logged and the remaining steps are skipped.
     */
    fun removeDownloadedFiles(context: Context) {
        try {
            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val sharpPref = context.getSharedPreferences(UpdateConst.PREF_NAME, Context.MODE_PRIVATE)
            val downloadedIds = sharpPref.getStringSet(UpdateConst.KEY_DOWNLOADED_IDS, HashSet<String>())

            downloadedIds?.let { ids ->
                ids.forEach { downloadManager.remove(it.toLong()) }
                sharpPref.edit().remove(UpdateConst.KEY_DOWNLOADED_IDS).apply()

                val deleteFilePattern = context.getString(context.resources.getIdentifier("app_name", "string", context.packageName)).replace("[-_ ]*".toRegex(), "") + "Update"
                val filter = FilenameFilter { _, filename -> filename.contains(deleteFilePattern) }
                Environment.getExternalStorageDirectory().listFiles(filter)?.forEach { it.delete() }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
