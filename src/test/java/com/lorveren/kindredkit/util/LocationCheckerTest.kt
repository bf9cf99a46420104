/*
 * Tests how LocationChecker works out the user's country. It looks at the SIM's network country
 * first, keeps allowed results in a cache that expires, geocodes live location fixes, and maps
 * connection failures to statuses. Every outcome reaches the listener, which appends either a
 * country code or a status name to results, so each test compares one ordered list. Helper methods
 * shadow the telephony service, the location providers and the geocoder. Reflection reaches the
 * checker's private geoCoder and locationListener fields so that fixes can be injected without a
 * real provider.
 */
package com.lorveren.kindredkit.util

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.telephony.TelephonyManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.location.LocationListener
import com.lorveren.kindredkit.util.cachemanager.CacheManager
import com.lorveren.kindredkit.util.location.LocationChecker
import com.lorveren.kindredkit.util.location.LocationChecker.Status
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPausedSystemClock
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import java.util.Locale

/** The location package is instrumented, so the cache's wall clock is Robolectric's clock. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.lorveren.kindredkit.util.location"])
class LocationCheckerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val results = mutableListOf<String>()
    private lateinit var checker: LocationChecker

    @Before
    fun setUp() {
        // The cache manager is initialised before the checker is built, because the checker saves
        // allowed countries in it.
        CacheManager.init(app)
        checker = LocationChecker(app).apply {
            // Only SE and DK are allowed. The SIM iso "se" in the first test is reported as "SE",
            // so the country codes are compared in upper case.
            countryCodes = arrayOf("SE", "DK")
            resultListener = object : LocationChecker.OnResultListener {
                override fun onComplete(countryCode: String) { results.add(countryCode) }
                override fun onError(error: Status) { results.add(error.name) }
            }
        }
    }

    private fun simCountry(iso: String) {
        val telephony = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        telephony.setSimState(TelephonyManager.SIM_STATE_READY)
        telephony.setNetworkCountryIso(iso)
    }

    private fun locationMode(enabled: Boolean) {
        val locationManager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // Both the GPS and the network provider are switched together, so no location provider is
        // left on when location is disabled.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, enabled)
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled)
    }

    private fun geocodedCountry(code: String) {
        val address = Address(Locale.ROOT).apply { countryCode = code; latitude = 1.0; longitude = 2.0 }
        // The shadowed geocoder returns this single address for any reverse lookup, so only its
        // country code matters.
        shadowOf(ReflectionHelpers.getField<Geocoder>(checker, "geoCoder")).setFromLocation(listOf(address))
    }

    private fun deliverFix() {
        // The fix goes straight to the checker's own listener, skipping any real location request.
        val listener = ReflectionHelpers.getField<LocationListener>(checker, "locationListener")
        listener.onLocationChanged(Location("fused").apply { latitude = 1.0; longitude = 2.0 })
    }

    @Test
    fun allowedSimCountryIsReportedAndCached() {
        simCountry("se")
        checker.startLocationChecker(false)
        assertEquals(listOf("SE"), results)

        // An empty SIM country still gives "SE" on the second run, because the value comes from
        // the cache filled by the first run.
        simCountry("")
        checker.startLocationChecker(false)
        assertEquals(listOf("SE", "SE"), results)
    }

    @Test
    fun cachedCountryExpiresAfterSixHours() {
        simCountry("dk")
        checker.startLocationChecker(false)
        simCountry("gb")
        locationMode(false)
        // The wall clock is set equal to the time since boot, so both clocks start from the same
        // point. The checker saves DK, and after 5 hours the cached DK is still reported. At 7
        // hours, past the six-hour limit, the cache no longer answers. The "gb" SIM is outside the
        // allowed list, so the check goes on to location, and with location off it reports
        // LOCATION_SERVICE_DISABLED instead of INVALID_COUNTRY.
        SystemClock.setCurrentTimeMillis(SystemClock.elapsedRealtime())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(5))
        checker.startLocationChecker(false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2))
        checker.startLocationChecker(false)
        assertEquals(listOf("DK", "DK", Status.LOCATION_SERVICE_DISABLED.name), results)
    }

    @Test
    fun countrySavedAtALaterClockTimeIsNotTakenFromTheCache() {
        // DK is saved while the wall clock reads 10 hours. After the reset, the current time is
        // earlier than the save time, and the cached DK is rejected even though it is not yet six
        // hours old.
        SystemClock.setCurrentTimeMillis(Duration.ofHours(10).toMillis())
        simCountry("dk")
        checker.startLocationChecker(false)
        // The clocks go back, as the time since boot does when the device restarts.
        ShadowPausedSystemClock.reset()
        simCountry("gb")
        locationMode(false)
        checker.startLocationChecker(false)
        assertEquals(listOf("DK", Status.LOCATION_SERVICE_DISABLED.name), results)
    }

    @Test
    fun liveFixIsGeocodedToAnAllowedCountry() {
        // The first fix geocodes to the allowed DK and is reported. The second geocodes to GB,
        // which is outside the list, and becomes INVALID_COUNTRY.
        geocodedCountry("DK")
        deliverFix()
        geocodedCountry("GB")
        deliverFix()
        assertEquals(listOf("DK", Status.INVALID_COUNTRY.name), results)
    }

    @Test
    fun connectionProblemsAreReportedAsStatuses() {
        // SERVICE_VERSION_UPDATE_REQUIRED maps to its own status. A network error and a suspended
        // connection both map to NOT_CONNECTED.
        checker.onConnectionFailed(ConnectionResult(ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED))
        checker.onConnectionFailed(ConnectionResult(ConnectionResult.NETWORK_ERROR))
        checker.onConnectionSuspended(1)
        assertEquals(
            listOf(Status.SERVICE_VERSION_UPDATE_REQUIRED.name, Status.NOT_CONNECTED.name, Status.NOT_CONNECTED.name),
            results
        )
    }
}
