/*
 * Starts the app from its launcher intent against the local backend server and checks what the
 * first screens show. It covers the lobby's sections, the alert when the server is down,
 * configuration and update answers the server sends, and the shake that opens the environment
 * switchboard. Each test prepares data with dataWith and starts the server before or after
 * launching, as the case needs. It then waits with launch or runUntil until the wanted screen or
 * dialog appears.
 */
package com.velbelor.casino

import android.content.Context
import android.content.DialogInterface
import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import com.velbelor.casino.views.splash.SplashActivity
import com.velbelor.unibetkit.app.VelbelorAppConfigureManager
import com.velbelor.unibetkit.app.VelbelorApplication
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {
    /**
     * True when every given word is among the trimmed texts of the views shown in the current
     * activity's window; order and extra texts do not matter.
     */
    private fun shows(vararg words: String) = texts(activity.window.decorView).containsAll(words.toList())

    @Test
    fun startOpensTheLobbyWithTheStandInsSections() {
        startBackend()
        // The lobby can appear before its sections load, so the wait also needs two section titles
        // on screen.
        launch { activity is LobbyActivity && shows("Velbelor Picks", "New Games") }
        // The window's texts form the failure message, so a missing game title shows what was on
        // screen instead.
        assertTrue(texts(activity.window.decorView).toString(), shows("Pharaoh's Ledger", "Neon Critters"))
    }

    @Test
    fun sectionsWhoseFilterHasNoTagsOrAnEmptyTagListStillOpenTheLobby() {
        // The first replace drops the tags key from one section and the second empties another's
        // list, so the navigation holds both a filter without tags and one with an empty list.
        val navigation = File("../stubs/backend/data/navigation.json").readText()
            .replace(""", "tags": ["exclusives"]}""", "}")
            .replace(""""name": "Table & Cards", "tags": ["tableandcards"]}""", """"name": "Table & Cards", "tags": []}""")
        startBackend(dataWith("navigation.json" to navigation))
        launch { activity is LobbyActivity && shows("Velbelor Picks", "New Games") }
    }

    @Test
    fun backendDownShowsTheTechnicalAlertWhoseRetryLoadsOnceItIsUp() {
        // No server runs yet, so the app's first request fails; alert ignores progress dialogs, so
        // this waits for the error dialog itself.
        launch { alert() != null }
        val alert = alert() as AlertDialog
        // The server starts only now, before the click, so the retried request succeeds and the
        // app goes on to the lobby.
        startBackend()
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        runUntil { activity is LobbyActivity }
    }

    @Test
    fun servedCloudConfigReachesTheProduct() {
        // The cloud config file holds only this key; the product must return both locales in the
        // same order.
        startBackend(dataWith("cloudconfig/VelbelorCasino.json" to """{"playForFunNotAllowedLocales": ["sv_SE", "da_DK"]}"""))
        launch { activity is LobbyActivity }
        val product = VelbelorApplication.getVelbelorApplication(app).velbelorProduct as CasinoProduct
        assertArrayEquals(arrayOf("sv_SE", "da_DK"), product.playForFunNotAllowedLocales())
    }

    @Test
    fun newerMandatoryVersionShowsTheUpdateDialogWithoutLater() {
        // A mandatory version code of 99999 with jurisdictions ALL; the test expects an Update
        // button, a hidden negative button and the app kept on the splash screen.
        val update = """{"VelbelorCasino": {"appVersion": "3.0.10", "intervalCache": 60, "mandatoryVersionCode": 99999, "mandatoryJurisdictions": ["ALL"]}}"""
        startBackend(dataWith("app-update.json" to update))
        launch { alert() is AlertDialog }
        val dialog = alert() as AlertDialog
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertEquals(android.view.View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        assertTrue(activity is SplashActivity)
    }

    @Test
    fun aShakeOnTheSplashOpensTheSwitchboardWhereMockRestartsTheAppIntoTheLobby() {
        startBackend()
        val sensors = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { sensors.addSensor(it) }
        // QA1 is set by hand because launch would set MOCK; picking MOCK in the switchboard below
        // is what moves the app to the lobby.
        VelbelorAppConfigureManager.getInstance().environment = VelbelorAppConfigureManager.Environment.QA1
        activity = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // One accelerometer reading with 30 on the y axis, well above the 9.8 of gravity on z, is
        // the shake the splash screen reacts to.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0f, 30f, 9.8f)).build(), accelerometer)
        run(100)
        val board = fragment("SwitchBoardDialogFragment")!!
        val list: ListView = (board.dialog as AlertDialog).listView
        // The test takes MOCK's enum ordinal as its row; if that row has no child view, the list
        // itself is passed as the clicked view.
        val mock = VelbelorAppConfigureManager.Environment.MOCK.ordinal
        list.performItemClick(list.getChildAt(mock) ?: list, mock, list.getItemIdAtPosition(mock))
        runUntil { activity is LobbyActivity }
    }
}
