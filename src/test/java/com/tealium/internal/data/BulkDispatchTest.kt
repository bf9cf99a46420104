/*
 * Tests the JSON payload that BulkDispatch builds from several dispatches. The payload has a
 * "shared" object and an "events" array. With compression, which is the default when the third
 * argument is left out, keys whose values are the same in every event move to shared and are
 * removed from each event.
 */
package com.tealium.internal.data

import com.tealium.internal.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BulkDispatchTest {
    private val logger = Logger(RuntimeEnvironment.getApplication())

    /**
     * The events differ only in event_name, so every other key has the same value in every event.
     */
    private fun event(name: String) = Dispatch()
        .put("tealium_account", "velbelor")
        .put("tealium_profile", "casino")
        .put("tealium_visitor_id", "v1")
        .put("screen", "lobby")
        .put("event_name", name)

    @Test
    fun payloadHoldsSharedAndEventsUncompressed() {
        // Without compression, shared still holds tealium_account. Each event keeps all of its
        // keys, including screen.
        val payload = BulkDispatch(logger, listOf(event("open"), event("play")), false).payload
        val shared = payload.getJSONObject("shared")
        val events = payload.getJSONArray("events")
        assertEquals("velbelor", shared.getString("tealium_account"))
        assertEquals(2, events.length())
        assertEquals("lobby", events.getJSONObject(1).getString("screen"))
        assertEquals("play", events.getJSONObject(1).getString("event_name"))
    }

    @Test
    fun compressedPayloadMovesCommonValuesToShared() {
        // Compression moves screen and tealium_profile to shared, because they are the same in
        // both events. event_name differs, so it stays in each event.
        val payload = BulkDispatch(logger, listOf(event("open"), event("play"))).payload
        val shared = payload.getJSONObject("shared")
        val second = payload.getJSONArray("events").getJSONObject(1)
        assertEquals("lobby", shared.getString("screen"))
        assertEquals("casino", shared.getString("tealium_profile"))
        assertFalse(second.has("screen"))
        assertFalse(second.has("tealium_account"))
        assertEquals("play", second.getString("event_name"))
    }

    @Test
    fun missingKnownKeysAreLeftOutOfShared() {
        // When a dispatch has none of the account or profile keys, shared is left empty with no
        // placeholder values.
        val payload = BulkDispatch(logger, listOf(Dispatch().put("event_name", "open"))).payload
        assertEquals(0, payload.getJSONObject("shared").length())
        assertEquals("open", payload.getJSONArray("events").getJSONObject(0).getString("event_name"))
    }
}
