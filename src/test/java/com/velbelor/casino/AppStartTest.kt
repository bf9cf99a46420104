package com.velbelor.casino

import android.content.DialogInterface
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import com.velbelor.casino.views.splash.SplashActivity
import com.velbelor.casino.views.splash.SwitchAlertRunnable
import com.velbelor.unibetkit.app.VelbelorAppConfigureManager
import com.velbelor.unibetkit.app.VelbelorApplication
import com.velbelor.unibetkit.view.switchboard.SwitchBoardDialogFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {
    private fun shows(vararg words: String) = texts(activity.window.decorView).containsAll(words.toList())

    @Test
    fun startOpensTheLobbyWithTheStandInsSections() {
        startBackend()
        launch { activity is LobbyActivity && shows("Velbelor Picks", "New Games") }
        assertTrue(texts(activity.window.decorView).toString(), shows("Pharaoh's Ledger", "Neon Critters"))
    }

    @Test
    fun backendDownShowsTheTechnicalAlertWhoseRetryLoadsOnceItIsUp() {
        launch { alert() != null }
        val alert = alert() as AlertDialog
        startBackend()
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        runUntil { activity is LobbyActivity }
    }

    @Test
    fun servedCloudConfigReachesTheProduct() {
        startBackend(dataWith("cloudconfig/VelbelorCasino.json" to """{"playForFunNotAllowedLocales": ["sv_SE", "da_DK"]}"""))
        launch { activity is LobbyActivity }
        val product = VelbelorApplication.getVelbelorApplication(app).velbelorProduct as CasinoProduct
        assertArrayEquals(arrayOf("sv_SE", "da_DK"), product.playForFunNotAllowedLocales())
    }

    @Test
    fun newerMandatoryVersionShowsTheUpdateDialogWithoutLater() {
        val update = """{"VelbelorCasino": {"appVersion": "9.0.0", "intervalCache": 60, "mandatoryVersionCode": 99999, "mandatoryJurisdictions": ["ALL"]}}"""
        startBackend(dataWith("app-update.json" to update))
        launch { alert() is AlertDialog }
        val dialog = alert() as AlertDialog
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertEquals(android.view.View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        assertTrue(activity is SplashActivity)
    }

    @Test
    fun switchboardChangesTheEnvironmentTheAppUses() {
        startBackend()
        launch { activity is SplashActivity }
        shadowOf(app).clearNextStartedActivities()
        SwitchAlertRunnable(activity as SplashActivity).run()
        run(100)
        val board = (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<SwitchBoardDialogFragment>().single()
        val list: ListView = (board.dialog as AlertDialog).listView
        val qa = VelbelorAppConfigureManager.Environment.values().indexOf(VelbelorAppConfigureManager.Environment.QA1)
        list.performItemClick(list.getChildAt(qa) ?: list, qa, list.getItemIdAtPosition(qa))
        run(100)
        assertEquals(VelbelorAppConfigureManager.Environment.QA1, VelbelorAppConfigureManager.getInstance().environment)
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList()
        assertTrue(started.toString(), SplashActivity::class.java.name in started)
    }
}
