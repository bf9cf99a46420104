/*
 * Runs the app once under Robolectric with native graphics, so that whichever screen it reaches
 * can be drawn into a real bitmap. The steps run strictly in order: start the backend, launch
 * until a stop condition holds, let the looper run a fixed stretch, then report. report reads the
 * activity the launch left current and the latest dialog still showing.
 */
package com.velbelor.casino

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command (README, "Start"): starts the backend stand-in, chooses the mock environment
 * through the app's environment setting, starts the manifest's launcher intent with the real
 * application class and follows the screens it opens until the lobby or an alert shows; then
 * prints the texts on screen and saves the screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp : AppTest() {

    @Test
    fun start() {
        // When the backend.data system property is set it names a data file for the backend;
        // without it, null is passed.
        startBackend(System.getProperty("backend.data")?.let(::File))
        // The launch stops at the lobby or at any alert, so a start that ends in an error alert is
        // reported as well.
        launch { activity is LobbyActivity || alert() != null }
        // Runs on for 3_000 more so the reached screen settles before its texts are read.
        run(3_000)
        report(activity)
    }

    private fun report(activity: Activity) {
        val screen = activity.window.decorView
        // Only a dialog that is still showing counts; a dismissed latest dialog gives null, and
        // only the activity is reported.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        println("Screen: ${activity.javaClass.simpleName}" + (dialog?.let { " with a dialog" } ?: ""))
        listOfNotNull(screen, dialog).flatMap { texts(it) }.forEach { println("  $it") }

        // The bitmap takes the window's size, e.g. 720×1280 px at w360dp-h640dp-xhdpi. A dialog is
        // painted on the same canvas, centred by shifting half the size difference, so a
        // 600-px-wide dialog moves right by 60 px.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        dialog?.let {
            canvas.translate((screen.width - it.width) / 2f, (screen.height - it.height) / 2f)
            it.draw(canvas)
        }
        // Resolved against the working directory; the target folder must already exist, or opening
        // the stream throws.
        val file = File("target/start-screen.png").absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.path}")
    }
}
