/*
 * Tests the user database: the database instance is shared as a singleton, and the user DAO
 * inserts, replaces, reads and deletes users. All DAO calls go through offMainThread.
 */
package com.lorveren.kindredkit_database

import com.lorveren.kindredkit_database.entity.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    /**
     * Runs the block on a new single-thread executor and blocks until it finishes. Any assertion
     * error is rethrown from get, wrapped in an ExecutionException.
     */
    private fun <T> offMainThread(block: () -> T): T =
        Executors.newSingleThreadExecutor().submit(block).get()

    @Test
    fun usersAreInsertedReadReplacedAndDeleted() {
        val app = RuntimeEnvironment.getApplication()
        val database = AppDatabase.getDatabase(app, "users.db")
        // The second call returns the same instance even though it passes a different file name,
        // so the first name decides.
        assertSame(database, AppDatabase.getDatabase(app, "other.db"))
        val dao = database.userDao()

        offMainThread {
            assertNull(dao.getUser())
            assertTrue(dao.insert(User("anna", 1L, "Anna", "Berg", "velbelor", "sv_SE", "SE", "SE")))
            assertEquals("Anna", dao.getUser()!!.firstName)

            // Inserting the same user name again replaces that row. After "ben" is added the count
            // is 2, and "anna" now has the first name "Annie".
            dao.insert(User("anna", 1L, "Annie", "Berg", "velbelor", "sv_SE", "SE", "SE"))
            // The fields not named here keep their default values, so brand reads back as the
            // empty string.
            dao.insert(User("ben", 2L, locale = "en_GB", countryCode = "GB", jurisdiction = "UK"))
            val all = dao.getAllUser()
            assertEquals(2, all.size)
            assertEquals("Annie", all.first { it.userName == "anna" }.firstName)
            assertEquals("", all.first { it.userName == "ben" }.brand)

            // delete with no arguments clears every row, and getUser then returns null.
            dao.delete()
            assertTrue(dao.getAllUser().isEmpty())
            assertFalse(dao.getUser() != null)
        }
    }
}
