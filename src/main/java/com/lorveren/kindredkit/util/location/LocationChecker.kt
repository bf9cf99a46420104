/*
 * Resolves the device's country to a code from the caller-supplied countryCodes list and reports
 * it to resultListener, either through onComplete or through onError with a Status. Both lateinit
 * properties must be set before startLocationChecker runs. The Google Play path goes straight to a
 * location request. The other path first tries the SIM network country, then a cached code less
 * than six hours old, and only then a location request. A location request connects the
 * GoogleApiClient; onConnected arms a timeout and asks for one fused fix, which is
 * reverse-geocoded, and a permitted code is reported and cached.
 */
package com.lorveren.kindredkit.util.location

import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.telephony.TelephonyManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.lorveren.kindredkit.util.network.NetworkUtil
import com.lorveren.kindredkit.util.timer.Timeout
import java.io.IOException
import java.util.Locale
import java.util.NoSuchElementException
import timber.log.Timber

class LocationChecker(val context: Context) : GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Persists the last reported code through CacheManager, so a code saved by the geocode or SIM
     * path can satisfy a later run.
     */
    private val cache = LocationCheckerCache()
    /**
     * SIM codes are upper-cased before the lookup, so entries must be upper-case to match.
     */
    lateinit var countryCodes: Array<String>

    private val telephonyManager: TelephonyManager
    private val geoCoder: Geocoder
    private val googleApiClient: GoogleApiClient

    /**
     * Set in onConnected and cancelled when a fix arrives or the checker stops.
     */
    private var timeout: Timeout? = null
    lateinit var resultListener: OnResultListener

    /**
     * Requests a single fix at balanced power accuracy, so the listener normally fires once per
     * connection.
     */
    private val locationRequest = LocationRequest().apply {
        numUpdates = 1
        interval = 2000
        priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
    }

    private val locationListener = object : com.google.android.gms.location.LocationListener {
        override fun onLocationChanged(location: Location) {
            // Cancels the timeout before geocoding, so it does not report an error after this fix.
            timeout?.cancel()
            fetchGeocode(location)
        }
    }

    init {
        telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        geoCoder = Geocoder(context)
        googleApiClient = GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build()
    }

    /**
     * When the client is already connected, connect is skipped and onConnected is not triggered by
     * this call, so no new location request is made.
     */
    private fun checkAndConnect(googleApiClient: GoogleApiClient) {
        if (!googleApiClient.isConnected) {
            googleApiClient.connect()
        }
    }

    private fun fetchGeocode(location: Location) {
        try {
            Timber.d("fetchGeocode try")
            // Asks for at most one address. first throws NoSuchElementException when the list is
            // empty or the address's country is not in countryCodes.
            val country = geoCoder.getFromLocation(location.latitude, location.longitude, 1)
                    .first {
                        Timber.d("Location retrieved: ${it.countryCode}")
                        countryCodes.contains(it.countryCode)
                    }
                    .countryCode

            // Only codes found in countryCodes reach this point, so only permitted codes are
            // cached.
            resultListener.onComplete(country)
            cache.saveCountryCode(country)
        } catch (e: IllegalArgumentException) {
            Timber.e(e)
            resultListener.onError(Status.INVALID_LAT_LNG)
        } catch (e: IOException) {
            Timber.e(e)
            resultListener.onError(Status.NO_INTERNET)
        } catch (e: IndexOutOfBoundsException) {
            Timber.e(e)
            resultListener.onError(Status.INVALID_COUNTRY)
        } catch (e: NoSuchElementException) {
            Timber.e(e)
            resultListener.onError(Status.INVALID_COUNTRY)
        } catch (e: Exception) {
            Timber.e(e)
            resultListener.onError(Status.UNKNOWN)
        }
    }

    /**
     * Passes a cached code younger than six hours to func. Otherwise it falls back to a live
     * request, whose result goes straight to resultListener rather than to func.
     */
    private fun getCountryCodeIfValid(cache: LocationCheckerCache, func: ((String) -> Unit)) {
        if (cache.isValid) {
            Timber.d("Cache valid. Saved country code was ${cache.countryCode}")
            func(cache.countryCode)
        } else {
            Timber.d("Cache invalid")
            requestForLocation()
        }
    }

    private fun getLocationViaSimCard() {
        // For example, "gb" becomes "GB" before it is compared with countryCodes.
        val countryCode = telephonyManager.networkCountryIso.toUpperCase(Locale.ROOT)

        // An empty code, or one outside the list, falls back to the cache and then to a location
        // request.
        if (countryCode.isNotEmpty() && countryCodes.contains(countryCode)) {
            Timber.d("Reading sim card network info, country code: $countryCode")
            resultListener.onComplete(countryCode)
            cache.saveCountryCode(countryCode)
        } else {
            Timber.d("Failed to reading sim card network info")

            // A cached code is reported but not saved again, so its age keeps counting from the
            // original save.
            getCountryCodeIfValid(cache) {
                resultListener.onComplete(it)
            }
        }
    }

    private fun requestForLocation() {
        if (NetworkUtil.isLocationModeEnabled(context)) {
            Timber.d("Fetching location...")
            checkAndConnect(googleApiClient)
        } else {
            Timber.d("Location service was disabled")
            resultListener.onError(Status.LOCATION_SERVICE_DISABLED)
        }
    }

    private fun startLocationCheckerForCdn() {
        if (NetworkUtil.isSimInserted(context)) {
            Timber.d("Sim inserted")
            getLocationViaSimCard()
        } else {
            Timber.d("Sim not inserted")
            getCountryCodeIfValid(cache) {
                resultListener.onComplete(it)
            }
        }
    }

    /**
     * Skips the SIM and cache checks and goes directly to requestForLocation.
     */
    private fun startLocationCheckerForGooglePlay() {
        requestForLocation()
    }

    override fun onConnected(bundle: Bundle?) {
        Timber.d("Google API client has connected")

        // Armed before the request, so that if no fix arrives before the 30000 interval passed to
        // Timeout, the listener receives UNKNOWN.
        val timeout = Timeout(
                Handler(),
                30000,
                {
                    resultListener.onError(Status.UNKNOWN)
                }
        )
        timeout.start()
        this.timeout = timeout

        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, locationListener)
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Timber.e("Google API Client connection failed. Message: ${connectionResult.errorMessage} Code: ${connectionResult.errorCode}")

        // Only a required Play services update gets its own Status. Every other error code maps to
        // NOT_CONNECTED.
        if (connectionResult.errorCode != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            resultListener.onError(Status.NOT_CONNECTED)
        } else {
            resultListener.onError(Status.SERVICE_VERSION_UPDATE_REQUIRED)
        }
    }

    override fun onConnectionSuspended(code: Int) {
        Timber.w("Google API Client connection suspended. Code: $code")
        // The client is not reconnected here, so the run ends with this error.
        resultListener.onError(Status.NOT_CONNECTED)
    }

    fun startLocationChecker(isGooglePlay: Boolean) {
        Timber.d("Location checker started for ${if (isGooglePlay) "GP" else "Cdn"}")
        if (isGooglePlay) {
            startLocationCheckerForGooglePlay()
        } else {
            startLocationCheckerForCdn()
        }
    }

    /**
     * If the client is not connected, only the timeout is cancelled. Otherwise updates are removed
     * while the client is still connected, before it disconnects.
     */
    fun stopLocationChecker() {
        timeout?.cancel()

        if (googleApiClient.isConnected) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, locationListener)
            googleApiClient.disconnect()

            Timber.d("Location checker stopped")
        }
    }

    /**
     * INVALID_COUNTRY covers both an empty geocoder result and an address whose country is not in
     * countryCodes.
     */
    enum class Status {
        INVALID_LAT_LNG,
        NO_INTERNET,
        INVALID_COUNTRY,
        LOCATION_SERVICE_DISABLED,
        SERVICE_VERSION_UPDATE_REQUIRED,
        NOT_CONNECTED,
        UNKNOWN
    }

    interface OnResultListener {
        fun onComplete(countryCode: String)
        fun onError(error: Status)
    }
}
