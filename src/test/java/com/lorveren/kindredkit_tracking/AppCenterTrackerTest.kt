/*
 * Tests how AppCenterTracker names location events. Because sending over the network is turned
 * off, the test reads the logs that AppCenter keeps in its own local SQLite database. AppCenter
 * writes on its own thread, so storedEventNames polls that database until the expected number of
 * events appears or ten seconds pass.
 */
package com.lorveren.kindredkit_tracking

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import com.lorveren.kindredkit_tracking.appcenter.AppCenterServices
import com.lorveren.kindredkit_tracking.appcenter.AppCenterTracker
import com.lorveren.kindredkit_tracking.appcenter.TrackingEvent
import com.lorveren.kindredkit_tracking.appcenter.TrackingUserType
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** The kit's tracker alone: the app's own start would have started AppCenter already. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppCenterTrackerTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Event names that AppCenter has stored for sending, oldest first. */
    private fun storedEventNames(expected: Int): List<String> {
        // The loop polls every 50 ms for up to 10 s. It returns whatever it found at the deadline,
        // so a failing assertion shows the actual names.
        val deadline = System.currentTimeMillis() + 10_000
        var names = emptyList<String>()
        while (names.size < expected && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            val file = app.getDatabasePath("com.microsoft.appcenter.persistence")
            // The database file may not exist yet, so the loop waits for the next round.
            if (!file.exists()) continue
            try {
                // Rows are read in oid order, which is the order they were stored. The regex takes
                // the first "name" value from each stored log, and mapNotNull drops logs that have
                // none.
                SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                    names = db.rawQuery("SELECT log FROM logs ORDER BY oid", null).use { cursor ->
                        generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }
                            .mapNotNull { Regex("\"name\":\"([^\"]*)\"").find(it)?.groupValues?.get(1) }
                            .toList()
                    }
                }
            } catch (e: SQLiteException) {
                // The table is created on AppCenter's own thread; try again.
            }
        }
        return names
    }

    @Test
    fun locationEventsAreNamedByEventUserTypeAndCountry() {
        // AppCenter's singletons outlive a test's application: start from none.
        listOf(AppCenter::class.java, Analytics::class.java, Crashes::class.java)
            .forEach { ReflectionHelpers.callStaticMethod<Unit>(it, "unsetInstance") }
        // With network requests turned off, the logs stay in the local database, where the test
        // can read them.
        AppCenter.setNetworkRequestsAllowed(false)
        val tracker = AppCenterTracker()
        tracker.initAppCenter(app, "00000000-0000-0000-0000-000000000000", AppCenterServices.ANALYTICS, AppCenterServices.CRASHES)
        // The name is built as location, event, user type and country. When no country is given,
        // the last segment is left out, giving "location:UnableToCheck:GooglePlay".
        tracker.trackEvent(TrackingEvent.DENIED.identifier, "SE", TrackingUserType.CDN.identifier)
        tracker.trackEvent(TrackingEvent.UNABLE_TO_CHECK.identifier, userType = TrackingUserType.GOOGLE_PLAY.identifier)
        assertEquals(listOf("location:Denied:CDN:SE", "location:UnableToCheck:GooglePlay"), storedEventNames(2))
    }
}
