/*
 * Robolectric tests for three helpers in this package: the tracking id builder, the sensor reading
 * tracker and the last-known-location picker. Each test feeds fixed inputs through Robolectric
 * shadows and checks the exact result, so a change to these helpers' rules fails here.
 */
package com.appsflyer.internal

import android.Manifest
import android.content.Context
import android.content.ContextWrapper
import android.hardware.Sensor
import android.location.Location
import android.location.LocationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AppsFlyerInternalsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun trackingIdIsBuiltFromThePackage() {
        // The id must be the same for the same package and number, be longer than 32 characters,
        // and change when either the package name or the number changes.
        val id = DeviceIdGenerator.buildTrackingId(app, 1234L)
        assertEquals(id, DeviceIdGenerator.buildTrackingId(app, 1234L))
        assertTrue(id.length > 32)
        // A ContextWrapper that overrides only getPackageName shows that the package name on its
        // own changes the id.
        val otherPackage = object : ContextWrapper(app) {
            override fun getPackageName() = "com.example.other"
        }
        assertNotEquals(id, DeviceIdGenerator.buildTrackingId(otherPackage, 1234L))
        assertNotEquals(id, DeviceIdGenerator.buildTrackingId(app, 98765L))
    }

    @Test
    fun sensorTrackerKeepsFirstAndFarthestReadings() {
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        // Sets the private name and vendor fields, which the tracker later reports back as sN and
        // sV.
        ReflectionHelpers.setField(sensor, "mName", "accel")
        ReflectionHelpers.setField(sensor, "mVendor", "acme")
        val tracker = SensorTracker.fromSensor(sensor)
        fun read(timestampNs: Long, vararg values: Float) = tracker.onSensorChanged(
            SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(timestampNs).setValues(values).build()
        )
        // Timestamps run 0, 10, 100, 200 and 210 ms, in nanoseconds. The first reading becomes
        // sVS. The 1 at 10 ms and the 2 at 200 ms lie nearer the start than 3, so sVE stays (3, 0,
        // 0).
        read(0, 0f, 0f, 0f)
        read(10_000_000, 1f, 0f, 0f)
        read(100_000_000, 3f, 0f, 0f)
        read(200_000_000, 2f, 0f, 0f)
        read(210_000_000, 9f, 0f, 0f) // within 50 ms of the last sample: ignored

        val map = HashMap<SensorTracker, Map<String, Any>>()
        // With true, the start reading sVS is included. The entry is keyed by the tracker itself.
        tracker.collectInto(map, true)
        val readings = map.getValue(tracker)
        assertEquals(Sensor.TYPE_ACCELEROMETER, readings["sT"])
        assertEquals("accel", readings["sN"])
        assertEquals("acme", readings["sV"])
        assertEquals(listOf(0f, 0f, 0f), readings["sVS"])
        assertEquals(listOf(3f, 0f, 0f), readings["sVE"])

        // When the tracker's entry is already in the map, collecting again leaves that same map
        // object in place. A fresh map collected with false gets no sVS key.
        tracker.collectInto(map, false)
        assertSame(readings, map.getValue(tracker))
        val fresh = HashMap<SensorTracker, Map<String, Any>>()
        tracker.collectInto(fresh, false)
        assertFalse(fresh.getValue(tracker).containsKey("sVS"))
    }

    /**
     * Only the provider and time are set on each fix; time is in milliseconds.
     */
    private fun fix(provider: String, time: Long) = Location(provider).apply { this.time = time }

    @Test
    fun bestLastLocationPrefersGpsUnlessNetworkIsAMinuteNewer() {
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // No location permission has been granted yet, so the finder returns null.
        assertNull(LastLocationFinder.getBestLastLocation(app))

        // Network at 75 000 ms is 65 s newer than gps at 10 000 ms. That is more than a minute, so
        // network wins, here with only coarse permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locationManager).setLastKnownLocation("network", fix("network", 75_000))
        shadowOf(locationManager).setLastKnownLocation("gps", fix("gps", 10_000))
        assertEquals("network", LastLocationFinder.getBestLastLocation(app)!!.provider)

        // After fine permission is added, the same fixes still give network, since 65 s is over
        // the minute.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertEquals("network", LastLocationFinder.getBestLastLocation(app)!!.provider)
        // Network at 70 000 ms is exactly 60 s newer than gps. That is not more than a minute, so
        // gps is chosen.
        shadowOf(locationManager).setLastKnownLocation("network", fix("network", 70_000))
        assertEquals("gps", LastLocationFinder.getBestLastLocation(app)!!.provider)
    }
}
