/*
 * Tests the in-app update, from the splash's update dialog to the installer. Two Robolectric
 * shadows make DownloadManager behave as on a device: a new download reports size -1 until one is
 * set, its size columns can be read with getInt, and public-folder destinations lie under the
 * external storage root. startDownload serves update data that makes the splash offer an update,
 * accepts it, runs the UpdateVersionService that the click started and returns the id of the
 * download that service queued. updateAndDownload then plays the device's part: it fetches the
 * bytes from the request's URI, writes them to the destination, sets the status and broadcasts
 * ACTION_DOWNLOAD_COMPLETE. The tests check the installer intent, the failure notification for a
 * bad checksum or a failed download, and that cancelling causes no crash.
 */
package com.velbelor.casino

import android.app.DownloadManager
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.database.CursorWrapper
import android.os.Environment
import androidx.appcompat.app.AlertDialog
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.autoupdate.UpdateVersionService
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDownloadManager
import java.io.File
import java.net.URL

/** The device's DownloadManager: a size unknown until the download has one (-1), read as int too. */
@Implements(DownloadManager::class)
class DeviceDownloadManagerShadow : ShadowDownloadManager() {
    /**
     * The base shadow records the request first, and only then is its total size set to -1.
     */
    @Implementation
    override fun enqueue(request: DownloadManager.Request): Long =
        super.enqueue(request).also { Shadow.extract<ShadowRequest>(request).totalSize = -1 }

    @Implementation
    override fun query(query: DownloadManager.Query): Cursor = object : CursorWrapper(super.query(query)) {
        override fun getInt(column: Int) = if (column == getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES) ||
            column == getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) getLong(column).toInt() else super.getInt(column)
    }
}

/**
 * A targetSdk 28 app keeps the legacy shared storage: any folder of it may take a download. As on a
 * device, the public folders lie in the external storage's root (Robolectric keeps them apart).
 */
@Implements(DownloadManager.Request::class)
class LegacyStorageRequestShadow : ShadowDownloadManager.ShadowRequest() {
    @RealObject
    lateinit var request: DownloadManager.Request

    @Implementation
    override fun setDestinationInExternalPublicDir(dirType: String, subPath: String): DownloadManager.Request {
        // The dirType folder is placed under the external storage root and created first; the base
        // shadow then resolves subPath against it.
        setDestinationFromBase(File(Environment.getExternalStorageDirectory(), dirType).apply { mkdirs() }, subPath)
        // Returns the real request, so chained builder calls go on working with it.
        return request
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceDownloadManagerShadow::class, LegacyStorageRequestShadow::class])
class SelfUpdateTest : AppTest() {
    private fun manager() = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    /** Update in the splash's dialog starts the download; returns its id. */
    private fun startDownload(): Long {
        // Update data served for VelbelorCasino; once the splash reads it, it shows the update
        // dialog.
        startBackend(dataWith("app-update.json" to """{"VelbelorCasino": {"appVersion": "9.0.0", "intervalCache": 60, "mandatoryVersionCode": 0, "mandatoryJurisdictions": []}}"""))
        launch { alert() is AlertDialog }
        (alert() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run(50)
        // Robolectric records started services without running them, so the service is built and
        // started by hand with the recorded intent.
        val start = shadowOf(app).nextStartedService
        assertEquals(UpdateVersionService::class.java.name, start.component!!.className)
        Robolectric.buildService(UpdateVersionService::class.java, start).create().startCommand(0, 1)

        // Expects the service to have queued a download and takes the id from the first row.
        return manager().query(DownloadManager.Query()).use { it.moveToFirst(); it.getLong(it.getColumnIndex(DownloadManager.COLUMN_ID)) }
    }

    /** The device downloads the update, [corrupt] or not, ends with [status] and says so. */
    private fun updateAndDownload(corrupt: Boolean, status: Int = DownloadManager.STATUS_SUCCESSFUL): ByteArray {
        val id = startDownload()
        val request = shadowOf(manager()).getRequest(id)
        // Fetches the served package from the request's URI.
        val bytes = URL(shadowOf(request).uri.toString()).readBytes()
        // corrupt appends one zero byte, so the file on disk differs from the served package.
        File(shadowOf(request).destination.path!!).writeBytes(if (corrupt) bytes + 0 else bytes)
        // Marks the download as fully received, with the given status.
        shadowOf(request).apply { totalSize = bytes.size.toLong(); bytesSoFar = totalSize; this.status = status }
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        // Returns the untouched bytes, so a test can compare them with what the installer reads.
        return bytes
    }

    @Test
    fun updateDownloadsTheServedPackageChecksItsMd5AndStartsTheInstallerThroughTheFileProvider() {
        val apk = updateAndDownload(corrupt = false)
        val installer = started()
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
        assertEquals("com.velbelor.casino.provider", installer.data!!.authority)
        // The provider's content URI must serve exactly the downloaded bytes.
        assertArrayEquals(apk, app.contentResolver.openInputStream(installer.data!!)!!.readBytes())
    }

    @Test
    fun aDownloadWhoseMd5DiffersIsNotInstalledAndTheFailureIsNotified() {
        updateAndDownload(corrupt = true)
        failureNotified()
    }

    @Test
    fun aFailedDownloadIsNotified() {
        updateAndDownload(corrupt = false, status = DownloadManager.STATUS_FAILED)
        failureNotified()
    }

    @Test
    fun aDownloadCancelledFromItsNotificationEndsItsProgressWithoutACrash() {
        val crashes = mutableListOf<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Collects crashes from any thread; the previous handler is restored in finally, even when
        // the code in between throws.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            // Removes the download, as cancelling it from its notification does.
            manager().remove(startDownload())
            run(300)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    private fun failureNotified() {
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        runUntil(follow = false) { notifications.allNotifications.isNotEmpty() }
        // single() fails unless exactly one notification was posted.
        assertEquals(app.getString(R.string.download_error), shadowOf(notifications.allNotifications.single()).contentText)
        // A failure must start no installer.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
