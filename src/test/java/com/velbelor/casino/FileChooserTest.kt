/*
 * Checks the file input of the Belgian verify page, opened from the lobby banner. With the camera
 * granted, a chooser request from the page starts a chooser for images, and the picked image
 * reaches the page's callback. Without the grant, the page first asks for the camera. The shadow
 * class turns the result the activity receives into the URI array the callback gets.
 */
package com.velbelor.casino

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import com.velbelor.unibetkit.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The device's WebView provider reads a chooser's result; Robolectric has none. */
@Implements(WebChromeClient.FileChooserParams::class)
class ShadowFileChooserParams {
    companion object {
        @JvmStatic
        @Implementation
        fun parseResult(resultCode: Int, data: Intent?): Array<Uri>? = data?.data?.takeIf { resultCode == Activity.RESULT_OK }?.let { arrayOf(it) }
    }
}

@Config(shadows = [ShadowFileChooserParams::class])
@RunWith(RobolectricTestRunner::class)
class FileChooserTest : AppTest() {
    /** The BE verify page, opened from the lobby's banner. */
    private fun openVerifyPage(): WebView {
        startBackend()
        launch { activity is LobbyActivity }
        val lobby = activity as LobbyActivity
        // After login the banner appears; its tap starts the in-app browser, which runUntil opens,
        // and the browser's content fragment view is the WebView.
        logIn("be_lotte", "Speel2024!")
        val banner = lobby.findViewById<View>(com.velbelor.casino.R.id.be_reg_notification_banner)
        runUntil { banner.isShown }
        banner.findViewById<View>(R.id.banner_text).performClick()
        runUntil { activity !is LobbyActivity }
        return (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.internal_browser_content)!!.requireView() as WebView
    }

    @Test
    fun verifyPagesFileInputGetsThePickedImage() {
        val page = openVerifyPage()
        val browser = activity as FragmentActivity
        // Granted first, so the chooser starts without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        var picked: Array<Uri>? = null
        // Calls the page's chrome client as a file input would, with null params; the callback
        // stores what it is handed.
        shadowOf(page).webChromeClient.onShowFileChooser(page, { picked = it }, null)
        val chooser = shadowOf(browser).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("image/*", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)

        val image = Uri.parse("content://media/external/images/media/42")
        // Delivering RESULT_OK with the image as data sends it through parseResult above and on to
        // the callback.
        shadowOf(browser).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(image))
        assertArrayEquals(arrayOf(image), picked)
    }

    @Test
    fun cameraGrantOpensTheChooser() {
        val page = openVerifyPage()
        shadowOf(page).webChromeClient.onShowFileChooser(page, {}, null)
        // Without the grant, the first thing asked for is the camera permission.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0])
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // An IntArray of zeros means every permission was granted, and after that answer the
        // chooser must start.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }
}
