package com.velbelor.casino

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.appsflyer.AppsFlyerProperties
import com.facebook.FacebookSdk
import com.lorveren.kindredkit_tracking.tealium.TealiumTracker
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.tealium.library.Tealium
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.view.activity.BaseActivity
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
        // AppCenter's singletons outlive a test's application (the kit's test starts it too):
        // start from none and start the application again.
        listOf(AppCenter::class.java, Analytics::class.java, Crashes::class.java)
            .forEach { ReflectionHelpers.callStaticMethod<Unit>(it, "unsetInstance") }
        AppCenter.setNetworkRequestsAllowed(false)
        app.onCreate()
        assertTrue(AppCenter.isConfigured() && Analytics.isEnabled().get() && Crashes.isEnabled().get())
        assertEquals("velbelorAppsFlyerKey", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY))
        assertEquals("Velbelor Casino", ReflectionHelpers.getStaticField<String>(FacebookSdk::class.java, "applicationName"))

        startBackend()
        launch { activity is LobbyActivity }
        (activity as BaseActivity).popupLogin()
        val fm = (activity as FragmentActivity).supportFragmentManager
        runUntil { fm.findFragmentByTag("AuthLoginDialogFragment")?.view != null }
        val login = fm.findFragmentByTag("AuthLoginDialogFragment")!!.requireView()
        login.findViewById<EditText>(R.id.view_login_username).setText("uk_oliver")
        login.findViewById<EditText>(R.id.view_login_password).setText("Lobby2024!")
        login.findViewById<View>(R.id.view_login_login_group).performClick()
        runUntil { fm.findFragmentByTag(ReviewNeededDialogFragment.TAG)?.view != null && backend!!.account("uk_oliver").has("statistics") }

        val payload = Tealium.getInstance(TealiumTracker.INSTANCE_NAME).sentPayloads.last()
        assertEquals("velbelor-casino", payload.getJSONObject("shared").getString("tealium_profile"))
        val event = payload.getJSONArray("events").getJSONObject(0)
        assertEquals("prod", event.getString("tealium_environment"))
        assertEquals("review_needed_popup_appeared", event.getString("tealium_event"))
        assertEquals("UK", event.getString("jurisdiction"))
        assertEquals("login", backend!!.account("uk_oliver").getAsJsonArray("statistics").single().asJsonObject.get("eventType").asString)
    }
}
