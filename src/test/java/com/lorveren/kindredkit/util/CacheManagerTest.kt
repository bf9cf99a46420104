/*
 * Robolectric tests for CacheManager, which is initialised with the application before each test.
 * One test covers values stored by key, objects stored under their class name, and clearing
 * everything. The other checks that a stored entry that can't be parsed back into its class is
 * removed when loaded.
 */
package com.lorveren.kindredkit.util

import com.lorveren.kindredkit.util.cachemanager.CacheManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CacheManagerTest {
    data class Profile(val name: String, val balance: Double)

    @Before
    fun setUp() {
        CacheManager.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun valuesAndObjectsAreSavedReadRemovedAndCleared() {
        CacheManager.setValue("name", "anna")
        CacheManager.setValue("count", 3)
        CacheManager.setValue("flag", true)
        assertEquals("anna", CacheManager.readString("name"))
        assertEquals(3, CacheManager.readInteger("count"))
        assertEquals(true, CacheManager.readValue<Boolean>("flag"))

        // saveCache takes no key, yet removeCache with the class's full name removes the object,
        // so objects are stored under that name.
        CacheManager.get().saveCache(Profile("anna", 12.5))
        assertEquals(Profile("anna", 12.5), CacheManager.get().loadCache(Profile::class.java))

        CacheManager.get().removeCache(Profile::class.java.name)
        assertNull(CacheManager.get().loadCache(Profile::class.java))

        CacheManager.get().clearAllCache()
        assertNull(CacheManager.readString("name"))
        // After clearAllCache, a missing string reads as null and a missing boolean as false.
        assertFalse(CacheManager.readBoolean("flag"))
    }

    @Test
    fun unreadableCachedObjectIsDropped() {
        // An unparseable string under the class name's key makes loadCache return null and delete
        // that key from the prefs.
        CacheManager.setValue(Profile::class.java.name, "{not json")
        assertNull(CacheManager.get().loadCache(Profile::class.java))
        assertFalse(CacheManager.getPrefs().contains(Profile::class.java.name))
    }
}
