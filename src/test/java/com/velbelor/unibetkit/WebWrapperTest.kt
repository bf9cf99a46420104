/*
 * Tests the kit's web wrapper with a small application, WrapperApp, installed through Config. The
 * wrapper activity is opened for a given locale, and its web fragment's WebView is checked for the
 * URL it loaded. Local track-event broadcasts are checked to reach AppsFlyer, whose library class
 * is replaced by a shadow that records each event's name and values.
 */
package com.velbelor.unibetkit

import android.Manifest
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velbelor.casino.AppTest
import com.velbelor.unibetkit.app.VelbelorProduct
import com.velbelor.unibetkit.app.VelbelorWebWrapperApplication
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.unibetenum.KindredBrand
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLinkInterface
import com.velbelor.unibetkit.view.activity.VelbelorWebWrapperActivity
import com.velbelor.unibetkit.view.fragment.VelbelorWebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** A web wrapper app as one would write it on the kit: its product, client id and site URLs. */
class WrapperApp : VelbelorWebWrapperApplication() {
    override fun onCreate() {
        // The product is assigned before super.onCreate runs and the client id after it, so this
        // id is the one in effect once startup has finished.
        velbelorProduct = object : VelbelorProduct() {
            override fun getBrand() = KindredBrand.VELBELOR
            override fun getDeepLinkIdentifier(deepLink: VelbelorDeepLinkInterface) = ""
        }
        super.onCreate()
        GlobalVariables.CLIENT_ID = "wrapperapp_1.0"
    }

    /**
     * Keys are locale codes plus "default"; a locale without an entry, such as da_DK in the test,
     * gets the default URL.
     */
    override fun getWebWrapperUrls() = mapOf("sv_SE" to "https://www.site.example/sv", "default" to "https://www.site.example/en")
}

/** The events the wrapper hands to the AppsFlyer SDK. */
@Implements(className = "com.appsflyer.AppsFlyerLibCore", isInAndroidSdk = false)
class ShadowAppsFlyerEvents {
    /**
     * Replaces the library's trackEvent so events are recorded and not sent; the shadow only takes
     * effect because com.appsflyer is listed as instrumented in Config.
     */
    @Implementation
    fun trackEvent(context: Context, name: String, values: Map<String, Any?>?) {
        events += name to values
    }

    companion object {
        /**
         * Shared by all instances and never cleared here, so the assertion sees every event
         * recorded so far.
         */
        val events = mutableListOf<Pair<String, Map<String, Any?>?>>()
    }
}

@Config(application = WrapperApp::class, shadows = [ShadowAppsFlyerEvents::class], instrumentedPackages = ["com.appsflyer"])
@RunWith(RobolectricTestRunner::class)
class WebWrapperTest : AppTest() {
    private fun wrapper(locale: String): FragmentActivity {
        // The locale is set globally before the activity opens, so the page URL is chosen from it.
        GlobalVariables.LOCALE = locale
        return open(Intent(app, VelbelorWebWrapperActivity::class.java)) as FragmentActivity
    }

    private fun FragmentActivity.loadedUrl(): String {
        // A short run lets the fragment load its page; the fragment is found under its class's
        // simple name as tag.
        run(50)
        val page = supportFragmentManager.findFragmentByTag(VelbelorWebFragment::class.java.simpleName)!!.requireView() as WebView
        return shadowOf(page).lastLoadedUrl
    }

    @Test
    fun loadsTheLocalesSiteWithTheClientIdForwardsTrackEventsAndChecksLocationOnResume() {
        val screen = wrapper("sv_SE")
        // The loaded URL is the locale's site with WrapperApp's client id appended as the clientId
        // query parameter.
        assertEquals("https://www.site.example/sv?clientId=wrapperapp_1.0", screen.loadedUrl())
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in shadowOf(screen).lastRequestedPermission.requestedPermissions)

        // Sent synchronously, so the receiver has forwarded the event before the assertion. The
        // type extra picks payment or register handling, and the extras other than type and
        // eventName become the event values.
        LocalBroadcastManager.getInstance(screen).sendBroadcastSync(Intent("track-event").putExtra("type", "sendPaymentEvent")
            .putExtra("eventName", "af_purchase").putExtra("amount", "25.00").putExtra("currency", "SEK").putExtra("customerId", "1002"))
        LocalBroadcastManager.getInstance(screen).sendBroadcastSync(Intent("track-event").putExtra("type", "sendRegisterEvent")
            .putExtra("eventName", "af_complete_registration").putExtra("jurisdiction", "SE").putExtra("localeIdentifier", "sv_SE").putExtra("customerId", "1002"))
        assertEquals(listOf(
            "af_purchase" to mapOf("amount" to "25.00", "currency" to "SEK", "customerId" to "1002"),
            "af_complete_registration" to mapOf("jurisdiction" to "SE", "localeIdentifier" to "sv_SE", "customerId" to "1002")
        ), ShadowAppsFlyerEvents.events)
        // da_DK has no entry, so the default site loads.
        assertEquals("https://www.site.example/en?clientId=wrapperapp_1.0", wrapper("da_DK").loadedUrl())
    }
}
