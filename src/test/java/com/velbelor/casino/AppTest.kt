/*
 * Base for the app-level Robolectric tests: it holds the application, the backend server and the
 * activity being followed. A test calls startBackend, or leaves the server down, then launch,
 * which sets the MOCK environment and opens the launcher activity. runUntil then pumps the main
 * looper and opens each activity the app starts in its own package, so activity is always the last
 * opened screen. The Before and After hooks reset the kit's globals, settle the looper and stop
 * the server, so tests sharing one JVM do not see each other's state.
 */
package com.velbelor.casino

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.lorveren.kindredkit.widget.progressbar.KindredProgressDialog
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.velbelor.backend.BackendServer
import com.velbelor.unibetkit.app.VelbelorAppConfigureManager
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.view.activity.BaseActivity
import com.velbelor.unibetkit.view.authentication.AuthLoginDialogFragment
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.io.File

/**
 * The app as a user starts it: the backend stand-in on the mock environment's port, the mock
 * environment chosen through the app's own setting, the manifest's launcher intent, and the
 * screens that the app starts followed one by one.
 */
abstract class AppTest {
    protected val app = RuntimeEnvironment.getApplication()
    /**
     * Null until startBackend; the After hook shuts down whatever is set, and tests that never
     * start a server leave it null.
     */
    protected var backend: BackendServer? = null
    /**
     * Replaced on every open, so it names the newest screen opened, which tests sometimes set back
     * to an earlier one by hand.
     */
    protected lateinit var activity: Activity

    protected fun startBackend(dataDir: File? = null) {
        // Always binds the default port, so one server per test; dataDir is passed on as given,
        // null included.
        backend = BackendServer().apply { start(BackendServer.DEFAULT_PORT, dataDir) }
    }

    /** A new process starts with the kit's global state empty; tests share one JVM. */
    @Before
    fun freshProcess() {
        // Clears the login and the locale, jurisdiction and country that an earlier test's run
        // left in the kit's globals.
        GlobalVariables.logout()
        GlobalVariables.LOCALE = ""
        GlobalVariables.JURISDICTION = ""
        GlobalVariables.COUNTRY_CODE = ""
    }

    /**
     * Robolectric empties the main looper between tests but keeps this test's windows; a layout
     * pass left pending would fail in the next test when a late callback closes its window.
     */
    @After
    fun settleAndStopBackend() {
        shadowOf(Looper.getMainLooper()).idle()
        backend?.shutdown()
    }

    /** The bundled stand-in data with some files replaced. */
    protected fun dataWith(vararg files: Pair<String, String>): File {
        // Each call copies the bundled data into a fresh temporary directory, so edits never touch
        // the originals. A name may include a subfolder, as cloudconfig/VelbelorCasino.json does,
        // because the copy has already created it.
        val dir = createTempDir("backend-data")
        File("../stubs/backend/data").copyRecursively(dir)
        files.forEach { (name, text) -> File(dir, name).writeText(text) }
        return dir
    }

    /** Starts the launcher intent and follows the app's own activity starts until [done]. */
    protected fun launch(done: () -> Boolean) {
        // Set before the launcher intent opens, so the app's first requests already use the MOCK
        // environment.
        VelbelorAppConfigureManager.getInstance().environment = VelbelorAppConfigureManager.Environment.MOCK
        activity = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        runUntil(done = done)
    }

    /** Runs until [done]; with [follow], opens the app's own screens as they are started. */
    protected fun runUntil(follow: Boolean = true, done: () -> Boolean) {
        // Polls about every 20 ms for up to 30 seconds; on timeout the failure message lists the
        // texts shown by the current activity.
        val deadline = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "the screen did not come: ${texts(activity.window.decorView)}" }
            run(20)
            // Each pass takes at most one started intent off the queue; only intents for this
            // app's package are opened, and others, such as browser views, are consumed and
            // dropped.
            if (follow) shadowOf(app).nextStartedActivity?.takeIf { it.component?.packageName == app.packageName }?.let { activity = open(it) }
        }
    }

    /** The next activity the app starts, without opening it. */
    protected fun started(): Intent {
        var intent: Intent? = null
        // With follow off nothing is opened, and the intent taken here leaves the queue, so the
        // caller gets it exactly once.
        runUntil(follow = false) { shadowOf(app).nextStartedActivity.also { intent = it } != null }
        return intent!!
    }

    /**
     * Throws when the current activity is not a FragmentActivity; null when no fragment has that
     * tag.
     */
    protected fun fragment(tag: String) = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    /** The stand-in's address of a client page the app opens. */
    protected fun clientPage(view: String, jurisdiction: String, locale: String) = "${backend!!.url()}/client/$view?jurisdiction=$jurisdiction&locale=$locale"

    /** Logs in through the login dialog that the current screen offers; the test waits for what follows. */
    protected fun logIn(user: String, password: String) {
        (activity as BaseActivity).popupLogin()
        sendLogin(user, password)
    }

    /** Fills in and sends the login dialog that is open or opening. */
    protected fun sendLogin(user: String, password: String) {
        // The dialog's view exists only after its fragment transaction runs, so the fields are
        // looked up after this wait.
        runUntil { fragment(AuthLoginDialogFragment.TAG)?.view != null }
        val login = fragment(AuthLoginDialogFragment.TAG)!!.requireView()
        login.findViewById<EditText>(R.id.view_login_username).setText(user)
        login.findViewById<EditText>(R.id.view_login_password).setText(password)
        login.findViewById<View>(R.id.view_login_login_group).performClick()
    }

    /** AppCenter's singletons outlive a test's application: starts the application again with none. */
    protected fun restartApplicationWithFreshAppCenter() {
        // unsetInstance is reached through reflection; network requests are turned off before
        // onCreate starts AppCenter again.
        listOf(AppCenter::class.java, Analytics::class.java, Crashes::class.java)
            .forEach { ReflectionHelpers.callStaticMethod<Unit>(it, "unsetInstance") }
        AppCenter.setNetworkRequestsAllowed(false)
        app.onCreate()
    }

    /**
     * Keeps every opened activity's controller so lifecycle can drive it later; a fresh map comes
     * with each test instance.
     */
    private val controllers = mutableMapOf<Activity, ActivityController<Activity>>()

    @Suppress("UNCHECKED_CAST")
    protected fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
            .also { controllers[it.get()] = it }.get()

    /** Drives the lifecycle of a screen that [open] started, as the system does (e.g. back from another app). */
    protected fun lifecycle(of: Activity = activity): ActivityController<Activity> = controllers.getValue(of)

    /** Runs the main looper for about the given time, letting background work post its results. */
    protected fun run(millis: Long) {
        // Idles the main looper, sleeps 5 ms so background threads can post, and repeats until the
        // time has passed; a zero or negative time still idles once.
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        } while (System.currentTimeMillis() < end)
    }

    /**
     * The newest dialog, but only while it shows and only if it is not a progress dialog, so waits
     * see the alerts.
     */
    protected fun alert(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !is KindredProgressDialog }

    /**
     * Walks only shown views, depth first; a TextView's text is trimmed and kept unless empty, so
     * "  Slots " gives "Slots" and "   " gives nothing.
     */
    protected fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString().trim()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
