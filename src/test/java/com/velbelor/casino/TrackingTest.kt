/*
 * Checks that the app's trackers are set up at launch and that a tracked event reaches Tealium.
 * After a restart with App Center reset, it asserts the App Center, AppsFlyer and Facebook
 * settings. Then it logs a user in, waits for the review-needed popup and the backend's login
 * statistic, and inspects the newest payload the Tealium instance recorded.
 */
package com.velbelor.casino

import androidx.fragment.app.FragmentActivity
import com.appsflyer.AppsFlyerProperties
import com.facebook.FacebookSdk
import com.lorveren.kindredkit_tracking.tealium.TealiumTracker
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.tealium.library.Tealium
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import com.velbelor.unibetkit.view.dialogfragment.reviewNeeded.ReviewNeededDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class TrackingTest : AppTest() {
    @Test
    fun trackingStartsAtLaunchAndAnEventReachesTealiumsStandInAsABulkPayload() {
        restartApplicationWithFreshAppCenter()
        assertTrue(AppCenter.isConfigured() && Analytics.isEnabled().get() && Crashes.isEnabled().get())
        assertEquals("velbelorAppsFlyerKey", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY))
        assertEquals("Velbelor Casino", ReflectionHelpers.getStaticField<String>(FacebookSdk::class.java, "applicationName"))

        startBackend()
        launch { activity is LobbyActivity }
        logIn("uk_oliver", "Lobby2024!")
        val fm = (activity as FragmentActivity).supportFragmentManager
        // Both conditions are needed: the popup's view shows the tracked event was raised, and the
        // statistics field shows the backend received the login statistic.
        runUntil { fm.findFragmentByTag(ReviewNeededDialogFragment.TAG)?.view != null && backend!!.account("uk_oliver").has("statistics") }

        // last() takes the newest bulk payload; shared holds the fields common to the batch, and
        // events lists each event, the first being checked.
        val payload = Tealium.getInstance(TealiumTracker.INSTANCE_NAME).sentPayloads.last()
        assertEquals("velbelor-casino", payload.getJSONObject("shared").getString("tealium_profile"))
        val event = payload.getJSONArray("events").getJSONObject(0)
        assertEquals("prod", event.getString("tealium_environment"))
        assertEquals("review_needed_popup_appeared", event.getString("tealium_event"))
        assertEquals("UK", event.getString("jurisdiction"))
        // single() also requires that exactly one statistic was recorded for this account.
        assertEquals("login", backend!!.account("uk_oliver").getAsJsonArray("statistics").single().asJsonObject.get("eventType").asString)
    }
}
