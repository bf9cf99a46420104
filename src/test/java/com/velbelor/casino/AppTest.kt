package com.velbelor.casino

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorveren.kindredkit.widget.progressbar.KindredProgressDialog
import com.velbelor.backend.BackendServer
import com.velbelor.unibetkit.app.VelbelorAppConfigureManager
import com.velbelor.unibetkit.global.GlobalVariables
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The app as a user starts it: the backend stand-in on the mock environment's port, the mock
 * environment chosen through the app's own setting, the manifest's launcher intent, and the
 * screens that the app starts followed one by one.
 */
abstract class AppTest {
    protected val app = RuntimeEnvironment.getApplication()
    protected var backend: BackendServer? = null
    protected lateinit var activity: Activity

    protected fun startBackend(dataDir: File? = null) {
        backend = BackendServer().apply { start(BackendServer.DEFAULT_PORT, dataDir) }
    }

    /** A new process starts with the kit's global state empty; tests share one JVM. */
    @Before
    fun freshProcess() {
        GlobalVariables.logout()
        GlobalVariables.LOCALE = ""
        GlobalVariables.JURISDICTION = ""
        GlobalVariables.COUNTRY_CODE = ""
    }

    @After
    fun stopBackend() {
        backend?.shutdown()
    }

    /** The bundled stand-in data with some files replaced. */
    protected fun dataWith(vararg files: Pair<String, String>): File {
        val dir = createTempDir("backend-data")
        File("../stubs/backend/data").copyRecursively(dir)
        files.forEach { (name, text) -> File(dir, name).writeText(text) }
        return dir
    }

    /** Starts the launcher intent and follows the app's own activity starts until [done]. */
    protected fun launch(done: () -> Boolean) {
        VelbelorAppConfigureManager.getInstance().environment = VelbelorAppConfigureManager.Environment.MOCK
        activity = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        runUntil(done)
    }

    protected fun runUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "the screen did not come: ${texts(activity.window.decorView)}" }
            run(20)
            shadowOf(app).nextStartedActivity?.takeIf { it.component?.packageName == app.packageName }?.let { activity = open(it) }
        }
    }

    private val controllers = mutableMapOf<Activity, ActivityController<Activity>>()

    @Suppress("UNCHECKED_CAST")
    protected fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
            .also { controllers[it.get()] = it }.get()

    /** Drives the lifecycle of a screen that [open] started, as the system does (e.g. back from another app). */
    protected fun lifecycle(of: Activity = activity): ActivityController<Activity> = controllers.getValue(of)

    /** Runs the main looper for about the given time, letting background work post its results. */
    protected fun run(millis: Long) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        } while (System.currentTimeMillis() < end)
    }

    protected fun alert(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !is KindredProgressDialog }

    protected fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString().trim()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
