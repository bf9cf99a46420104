/*
 * Downloads an APK from a link passed in the start intent using the system DownloadManager, checks
 * its MD5 against an expected value, and then either opens the package installer or posts a
 * failure notification. onStartCommand enqueues the request, records its ID in downloadIDs and
 * starts a thread that broadcasts percentage progress. The receiver registered in onCreate handles
 * the completion broadcast, polls the file until it is non-empty, and then hashes it.
 * downloadManager, notificationManager and cloudApkMD5 are shared by these paths and are set only
 * by a valid start command. Both end paths broadcast DOWNLOAD_FINISH and stop the service, and
 * onDestroy saves the enqueued IDs to shared preferences.
 */
package com.velbelor.unibetkit.autoupdate

import android.app.DownloadManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import com.velbelor.unibetkit.R
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Timer
import java.util.TimerTask
import timber.log.Timber

/**
 * A service that downloads the apk by {link} field form intent extra.
 *
 * Set postfix "Update.apk" for downloading file after remove all "-_ " chars.
 */
class UpdateVersionService : Service() {

    /**
     * Assigned only in onStartCommand; before that it is null, so the queries made through safe
     * calls return null.
     */
    private var downloadManager: DownloadManager? = null
    private var notificationManager: NotificationManager? = null
    /**
     * Every ID enqueued by this instance. The receiver ignores completions for other IDs, and
     * onDestroy saves this set.
     */
    private val downloadIDs = HashSet<Long>()
    /**
     * Overwritten by each start command from EXTRA_MD5 and compared case-sensitively with the
     * lowercase hex string from calculateMD5.
     */
    private var cloudApkMD5 = ""
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private var receiver: BroadcastReceiver? = null

    /**
     * Broadcasts the finish of the download and starts installation of the downloaded apk.
     */
    private fun showCompleteNotification(apkFile: File) {
        // Listeners hear that the download ended before the installer screen opens.
        sendBroadcast(Intent(DOWNLOAD_FINISH))
        val intent: Intent

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val contentUri = FileProvider.getUriForFile(this, "${applicationContext.packageName}.provider", apkFile)
            intent = Intent(Intent.ACTION_VIEW).setDataAndType(
                contentUri,
                ANDROID_PACKAGE
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        } else {
            // Below API 24 a plain file URI is accepted by the installer.
            val fileUri = Uri.fromFile(apkFile)
            intent = Intent(Intent.ACTION_VIEW).setDataAndType(
                fileUri,
                ANDROID_PACKAGE
            )
        }

        // Required because the activity is started from a Service context rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        stopSelf()
    }

    /**
     * Ends the update as failed: it broadcasts finish, posts a notification whose tap opens the
     * app's launch activity, and stops the service.
     */
    private fun showFailNotification() {
        sendBroadcast(Intent(DOWNLOAD_FINISH))
        val notificationIntent = packageManager
            .getLaunchIntentForPackage(packageName)
        val intent =
            PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT)

        // The title is looked up by resource name at runtime; getString throws NotFoundException
        // if the lookup returns 0.
        val nameId: Int = resources.getIdentifier("app_name", "string", packageName)
        val descriptionId: Int = R.string.download_error
        val CHEANNEL_ID = "ApkFailed"
        var builder = NotificationCompat.Builder(this, CHEANNEL_ID)
            .setSmallIcon(R.drawable.info_icon)
            .setContentTitle(getString(nameId))
            .setAutoCancel(true) // remove the notification after click on it
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setContentText(getString(descriptionId))
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(getString(descriptionId))
                    .setSummaryText(getString(descriptionId))
            )
            .setContentIntent(intent)

        // for create channel id for oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a notification needs a registered channel; creating one with an existing
            // ID again is allowed.
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(
                CHEANNEL_ID,
                getString(R.string.update),
                importance
            )
            notificationManager?.createNotificationChannel(channel)
        }
        // Because the ID is fixed, a later failure notification replaces an earlier one.
        notificationManager?.notify(NOTIFICATION_ID, builder.build())
        stopSelf()
    }

    /**
     * Calculate the MD5 of the downloaded file
     *
     * @param updateFile the downloaded apk file to be checked
     */
    fun calculateMD5(updateFile: File): String? {
        // Returns null when MD5 is unavailable or the file cannot be opened, while a read error
        // throws RuntimeException instead.
        val digest: MessageDigest
        try {
            digest = MessageDigest.getInstance("MD5")
        } catch (e: NoSuchAlgorithmException) {
            Timber.v(e, "Exception while getting digest")
            return null
        }

        var inputStream: InputStream
        try {
            Timber.v(updateFile.name)
            inputStream = FileInputStream(updateFile)
        } catch (e: FileNotFoundException) {
            Timber.v(e, "Exception while getting FileInputStream")
            return null
        }
        // Reads in 8 KB chunks so the APK is never fully in memory; read returns -1 at end of
        // file, which ends the loop.
        val buffer = ByteArray(8192)
        var read: Int
        try {
            read = inputStream.read(buffer)
            while (read > 0) {
                digest.update(buffer, 0, read)
                read = inputStream.read(buffer)
            }
            val md5sum = digest.digest()
            // Signum 1 makes the digest positive. toString(16) drops leading zeros, so a digest
            // starting with byte 0x0a gives 31 characters, and the padding restores 32 with a
            // leading '0'.
            val bigInt = BigInteger(1, md5sum)
            var output = bigInt.toString(16)
            // Fill to 32 chars
            output = String.format("%32s", output).replace(' ', '0')
            return output
        } catch (e: IOException) {
            throw RuntimeException("Unable to process file for MD5", e)
        } finally {
            try {
                inputStream.close()
            } catch (e: IOException) {
                Timber.v(e, "Exception on closing MD5 input stream")
            }
        }
    }

    /**
     * Only started, never bound.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // The receiver hears every DownloadManager completion in the system; filtering by ID
        // happens in onReceive.
        receiver = UpdateCompletedReceiver()
        val intentFilter = IntentFilter().apply {
            addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        }
        registerReceiver(receiver, intentFilter)
    }

    /**
     * Polls the download row on its own thread, without sleeping between queries, until the status
     * is successful or failed, sending one progress broadcast per pass.
     */
    private inner class LoadProgressRunnable(private val mDownloadID: Long) : Runnable {

        override fun run() {

            var goOn = true
            while (goOn) {
                var total: Int
                var bytes: Int
                val query = DownloadManager.Query()
                query.setFilterById(mDownloadID)
                val cursor = downloadManager?.query(query)
                if (cursor != null) {
                    // The row is gone when the download was cancelled, e.g. from its notification.
                    if (!cursor.moveToFirst()) {
                        cursor.close()
                        return
                    }
                    bytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                    total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    val state = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    // The current pass still runs to the end, so one more progress broadcast
                    // follows the final status.
                    if (state == DownloadManager.STATUS_SUCCESSFUL || state == DownloadManager.STATUS_FAILED) {
                        goOn = false
                    }

                    // A zero total is treated as failure and ends polling; it also keeps the
                    // division below from dividing by zero.
                    if (total == 0) {
                        showFailNotification()
                        cursor.close()
                        return
                    }
                    // Multiplying by 100L widens to Long before dividing, so the product cannot
                    // overflow Int; for example, 2,500,000 of 10,000,000 bytes gives 25.
                    val percent = bytes * 100L / total
                    val intent = Intent(DOWNLOAD_PROGRESS)
                    intent.putExtra(EXTRA_DOWNLOAD_PROGRESS, percent.toInt())
                    sendBroadcast(intent)
                    cursor.close()
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregistering first means no completion broadcast is handled during teardown.
        receiver?.let { unregisterReceiver(it) }
        if (downloadIDs.isNotEmpty()) {
            // IDs are stored as strings, so 42 becomes "42". The saved set replaces any earlier
            // set under KEY_DOWNLOADED_IDS.
            val list = HashSet<String>()
            for (downloadId in downloadIDs) {
                list.add(downloadId.toString())
            }

            getSharedPreferences(
                UpdateConst.PREF_NAME,
                Context.MODE_PRIVATE
            )

                .edit()
                .putStringSet(UpdateConst.KEY_DOWNLOADED_IDS, list)
                .apply()
        }
        super.onDestroy()
    }

    /**
     * Without a link and an MD5 nothing is enqueued and only the default result is returned.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // Get link and md5 from intent
        if (intent == null || !intent.hasExtra(EXTRA_LINK) || !intent.hasExtra(EXTRA_MD5)) {
            // without data is bad
            return super.onStartCommand(intent, flags, startId)
        }

        val cloudApkUrl = intent.getStringExtra(EXTRA_LINK)
        // The hasExtra check above guarantees the key is present.
        cloudApkMD5 = intent.getStringExtra(EXTRA_MD5)!!

        // These services are fetched here rather than in onCreate, so they exist only after a
        // valid start.
        downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Set file name for downloading
        val nameId: Int = resources.getIdentifier("app_name", "string", packageName)
        // The file name is app_name with every '-', '_' and space removed, plus "Update.apk",
        // saved at the root of external storage. For example, "My App-Pro" gives
        // "MyAppProUpdate.apk".
        val request = DownloadManager.Request(Uri.parse(cloudApkUrl))

        // android_media for scanner right after downloading
        request.allowScanningByMediaScanner()
        // progress bar hide after downloading
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        // the destination set as external path
        request.setDestinationInExternalPublicDir(
            "",
            getString(nameId).replace("""[-_ ]*""".toRegex(), "") + "Update.apk"
        )

        // Enqueue a new download  request and return downloadID
        val downloadID = downloadManager?.enqueue(request)
        // for below methods we need downloadID
        Timber.v("id:%s", downloadID)

        // Runs only when enqueue returned an ID. Each start command adds its own ID and polling
        // thread.
        downloadID?.let {
            downloadIDs.add(it)
            sendBroadcast(Intent(DOWNLOAD_START))
            Thread(LoadProgressRunnable(it)).start()
        }

        // The default result is START_STICKY, so a restart can deliver a null intent, which the
        // early return handles.
        return super.onStartCommand(intent, flags, startId)
    }

    /**

     * After finishing download, the file must be properly downloaded and installed.
     */
    inner class UpdateCompletedReceiver : BroadcastReceiver() {
        /**
         * Created anew on each handled completion broadcast, and the task is replaced with it.
         */
        internal lateinit var myTimer: Timer // Timer which checks file
        internal lateinit var checkFileIsReadyTimerTask: TimerTask
        internal  var DELAY = 0   // start the first call of the timer
        internal  var PERIOD = 500  // the delay between timer's calls
        /**
         * With PERIOD 500 and MAX_TIME 20000, waiting ends after 40 checks that find the file
         * empty.
         */
        internal val MAX_TIME = 20_000    // the maximum of waiting for the file

        /**
         * Grows by PERIOD on each check that finds the file empty.
         */
        internal var totalTime = 0  // the total time of file's waiting

        /**
         * Called on the Timer thread, so hashing stays off the main thread. A null hash never
         * equals the expected string and leads to failure.
         */
        internal fun proceedInstallation(file: File){
            val realMD5 = calculateMD5(file)
            Timber.v("md5: %s", realMD5)
            if (cloudApkMD5 == realMD5) {
                showCompleteNotification(file)
            } else {
                showFailNotification()
            }
        }

        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            val action = intent.action
            // check if the broadcast message is for our Enqueued download
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE != action) return
            // Defaults to 0 when the extra is missing; such an ID is not in downloadIDs and is
            // ignored.
            val downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
            // With no recorded IDs this instance has no download to finish, so it stops.
            if (downloadIDs.size == 0) {
                stopSelf()
                return
            }
            if (!downloadIDs.contains(downloadID))
                return

            val query = DownloadManager.Query()
            query.setFilterById(downloadID)
            val cursor: Cursor? = downloadManager?.query(query)
            // A null cursor, for example before downloadManager is set, ends handling without any
            // notification.
            if (cursor == null) {
                return
            }

            // A missing row, such as a removed download, counts as failure.
            if (!cursor.moveToFirst()) {
                cursor.close()
                showFailNotification()
                return
            }

            // check download status
            if (DownloadManager.STATUS_SUCCESSFUL != cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            ) {
                cursor.close()
                showFailNotification()
                return
            }

            // get downloaded file path
            val uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
            cursor.close()
            // COLUMN_LOCAL_URI holds a file URI string, and its path becomes the File. A null URI
            // leaves file null, which the timer treats as empty until it times out.
            val file = uriString?.let {
                val fileUri = Uri.parse(it)
                File(fileUri.path)
            }

            // when file downloading complete file might be empty or not finish copying into storage )
            // so create timer task that checks file every 0.5 second and if file not empty, proceed installation

            myTimer = Timer() // create timer
            // The first check runs immediately (DELAY 0) and then every 500 ms. The timer is
            // cancelled before installation or failure so the task does not run again.
            checkFileIsReadyTimerTask = object : TimerTask() {
                override fun run() {
                    if (file!=null && file.length()>0) { // if file not empty
                        myTimer.cancel() // stop timer
                        proceedInstallation(file)
                    } else{
                        totalTime += PERIOD // in other case add 0.5 second to total time of waiting of file
                        if (totalTime >= MAX_TIME) { // if we wait file more then 20 seconds, cancel timer, file is empty or something happen
                            myTimer.cancel()
                            showFailNotification()
                        }
                    }
                }

            }
            // Fixed-rate scheduling runs the task on the Timer's background thread.
            myTimer.scheduleAtFixedRate(
                checkFileIsReadyTimerTask,
                DELAY.toLong(),
                PERIOD.toLong()
            ) // start timer
        }
    }

    /**
     * Broadcast actions and extra keys; senders and listeners must use these exact strings.
     */
    companion object {
        // Start the download
        const val DOWNLOAD_START = "com.velbelor.resourses.autoupdate.UpdateVersionService.DOWNLOAD_START"
        // Download is finished (with success|fail)
        const val DOWNLOAD_FINISH = "com.velbelor.resourses.autoupdate.UpdateVersionService.DOWNLOAD_FINISH"
        // User canceled the update
        const val UPDATE_CANCEL = "com.velbelor.resourses.autoupdate.UpdateVersionService.UPDATE_CANCEL"
        const val DOWNLOAD_PROGRESS = "com.velbelor.resourses.autoupdate.UpdateVersionService.DOWNLOAD_PROGRESS"

        // New update is not available
        const val UPDATE_NOT_AVAILABLE = "com.velbelor.resourses.autoupdate.UpdateVersionService.UPDATE_NOT_AVAILABLE"
        const val EXTRA_DOWNLOAD_PROGRESS = "com.velbelor.resourses.autoupdate.UpdateVersionService.EXTRA_DOWNLOAD_PROGRESS"
        const val EXTRA_LINK = "com.velbelor.resourses.autoupdate.UpdateVersionService.link"
        const val EXTRA_MD5 = "com.velbelor.resourses.autoupdate.UpdateVersionService.md5"
        private const val NOTIFICATION_ID = 1 // id of show notification
        /**
         * MIME type the installer expects for APK files.
         */
        private const val ANDROID_PACKAGE = "application/vnd.android.package-archive"
    }
}
