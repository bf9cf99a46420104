/*
 * Tests the responsible-gaming steps after a login: deposit limits for Swedish, Danish and Belgian
 * accounts, the Swedish overview dialog, updated terms and the timed reality check. Each test
 * seeds the backend's account JSON through account or withLimits, logs in and waits with runUntil
 * for the expected dialog. It then drives that dialog's views and reads the stored limits back
 * from the backend. The account JSON is shared with the backend, so every read and write takes the
 * backend's lock, and reads return a deep copy. The reality-check tests swap AccountManager's
 * executor for LooperScheduler before the login, so the timer it arms runs on the main looper and
 * Robolectric's idleFor moves it forward.
 */
package com.velbelor.casino

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonParser
import com.lorveren.kindredkit.util.cachemanager.CacheManager
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.realitycheck.AccountManager
import com.lorveren.kindredkit.util.customspan.CustomLinkMovementMethod
import com.velbelor.unibetkit.view.activity.BaseActivity
import com.velbelor.unibetkit.view.dialogfragment.MultipleDepositLimitDialogFragment
import com.velbelor.unibetkit.view.dialogfragment.RGInfoDialogFragment
import com.velbelor.unibetkit.view.dialogfragment.SingleDepositLimitDialogFragment
import com.velbelor.unibetkit.view.dialogfragment.TCDialogFragment
import com.velbelor.unibetkit.view.dialogfragment.deposit.view.ChangeDepositLimitFragment
import com.velbelor.unibetkit.view.dialogfragment.deposit.view.ConfirmDepositLimitFragment
import com.velbelor.unibetkit.view.dialogfragment.deposit.view.DepositLimitReminderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Delayed
import java.util.concurrent.Future
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ResponsibleGamingTest : AppTest() {
    /**
     * Takes the first fragment of type T whose view is shown, so a fragment that is added but not
     * yet shown gives null; also null when the current activity is no FragmentActivity.
     */
    private inline fun <reified T : DialogFragment> dialog(): T? =
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.filterIsInstance<T>()?.firstOrNull { it.view?.isShown == true }

    private fun login(user: String, password: String, open: Boolean = true) {
        // With open false the caller has already launched the lobby; otherwise the wait goes on
        // until the current activity is a lobby that is not finishing.
        if (open) launch { activity is LobbyActivity && !(activity as BaseActivity).isActivityFinishing }
        logIn(user, password)
    }

    /**
     * Applies change to the backend's live account under its lock, then returns a deep copy, so
     * the caller holds a snapshot that later writes by the backend cannot alter.
     */
    private fun account(user: String, change: (com.google.gson.JsonObject) -> Unit = {}) =
        synchronized(backend!!.lock()) { backend!!.account(user).also(change).deepCopy() }

    /** The stored limits as period number to amount. */
    private fun limits(user: String) =
        account(user).getAsJsonArray("depositLimits").associate { it.asJsonObject["periodType"].asInt to it.asJsonObject["amount"].asDouble }

    /**
     * Replaces the whole depositLimits array with the parsed json, so "[]" leaves the account with
     * no limit at all.
     */
    private fun withLimits(user: String, json: String) = account(user) { it.add("depositLimits", JsonParser.parseString(json)) }

    /**
     * Each amount row is a compound view, and its EditText is looked up inside the row with the
     * given id.
     */
    private fun amountField(view: View, id: Int) = view.findViewById<View>(id).findViewById<EditText>(R.id.currency_amount_value)

    /**
     * Fills in only the 24-hour amount, then clicks continue and set, in that order.
     */
    private fun setDailyLimit(daily: String) {
        runUntil { dialog<MultipleDepositLimitDialogFragment>() != null }
        val view = dialog<MultipleDepositLimitDialogFragment>()!!.requireView()
        amountField(view, R.id.deposit_limit_amount_24_hours_edittext).setText(daily)
        view.findViewById<View>(R.id.deposit_limit_continue_btn).performClick()
        view.findViewById<View>(R.id.deposit_limit_set_btn).performClick()
    }

    @Test
    fun newSwedishUserSetsThreeLimitsFromTheDailyOne() {
        startBackend()
        login("se_anna", "Spela2024!")
        setDailyLimit("100")
        runUntil { limits("se_anna").size == 3 }
        // Period 0 holds the entered 100, and the values 700 and 3000 for periods 1 and 2 are
        // seven and thirty times that daily amount.
        assertEquals(mapOf(0 to 100.0, 1 to 700.0, 2 to 3000.0), limits("se_anna"))
    }

    @Test
    fun returningSwedishUserKeepsTheSetLimitLockedAndSetsTheOthers() {
        startBackend()
        withLimits("se_anna", """[{"amount": 200.0, "currencyCode": "SEK", "periodType": 1}]""")
        login("se_anna", "Spela2024!")
        runUntil { dialog<MultipleDepositLimitDialogFragment>() != null }
        val view = dialog<MultipleDepositLimitDialogFragment>()!!.requireView()
        // Period 1 is already stored, so its 7-day field is locked.
        assertFalse(amountField(view, R.id.deposit_limit_amount_7_days_edittext).isEnabled)
        amountField(view, R.id.deposit_limit_amount_24_hours_edittext).setText("50")
        // Unlike setDailyLimit, only the set button is clicked here.
        view.findViewById<View>(R.id.deposit_limit_set_btn).performClick()
        runUntil { limits("se_anna").size == 3 }
        // The stored period 1 amount of 200 is kept, the daily amount becomes 50 and period 2 gets
        // 800.
        assertEquals(mapOf(0 to 50.0, 1 to 200.0, 2 to 800.0), limits("se_anna"))
    }

    @Test
    fun danishUserWithoutALimitSetsOneForThirtyDays() {
        startBackend()
        withLimits("dk_mads", "[]")
        login("dk_mads", "Spil2024!")
        runUntil { dialog<SingleDepositLimitDialogFragment>() != null }
        val view = dialog<SingleDepositLimitDialogFragment>()!!.requireView()
        view.findViewById<EditText>(R.id.deposit_limit_amount_edittext).setText("250.5")
        // The 30-day option is stored as period 2, and the decimal amount 250.5 is kept as typed.
        view.findViewById<View>(R.id.deposit_limit_time_period_option_30_day).performClick()
        view.findViewById<View>(R.id.deposit_limit_continue_btn).performClick()
        // Waits both for the stored limit and for the dialog to close.
        runUntil { limits("dk_mads").isNotEmpty() && dialog<SingleDepositLimitDialogFragment>() == null }
        assertEquals(mapOf(2 to 250.5), limits("dk_mads"))
    }

    @Test
    fun amountsThatAreNoNumberOrNotWholeAreRefused() {
        startBackend()
        withLimits("dk_mads", "[]")
        login("dk_mads", "Spil2024!")
        runUntil { dialog<SingleDepositLimitDialogFragment>() != null }
        val single = dialog<SingleDepositLimitDialogFragment>()!!.requireView()
        single.findViewById<EditText>(R.id.deposit_limit_amount_edittext).setText("1.2.3")
        // A text with two decimal points leaves continue disabled.
        assertFalse(single.findViewById<View>(R.id.deposit_limit_continue_btn).isEnabled)
        // A fresh instance that is never attached is enough to call isValidAmount; this dialog
        // accepts only whole amounts, while the single dialog above stored 250.5.
        val multiple = MultipleDepositLimitDialogFragment()
        assertFalse(multiple.isValidAmount("12.5"))
        assertTrue(multiple.isValidAmount("12"))
    }

    @Test
    fun aLimitTheServerRefusesOffersRetryAndKeepsTheDialog() {
        startBackend()
        withLimits("dk_mads", "[]")
        login("dk_mads", "Spil2024!")
        runUntil { dialog<SingleDepositLimitDialogFragment>() != null }
        val view = dialog<SingleDepositLimitDialogFragment>()!!.requireView()
        // "-5" passes the field and is sent; it is the backend that refuses it.
        view.findViewById<EditText>(R.id.deposit_limit_amount_edittext).setText("-5")
        view.findViewById<View>(R.id.deposit_limit_continue_btn).performClick()
        runUntil { alert() is AlertDialog }
        // The retry label sits on the negative button of the error alert.
        assertEquals(app.getString(R.string.alert_btn_retry_again), (alert() as AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).text)
        // After the refusal the user is still logged in, the dialog stays open and no limit has
        // been stored.
        assertTrue(GlobalVariables.isAuthenticated() && dialog<SingleDepositLimitDialogFragment>() != null && limits("dk_mads").isEmpty())
    }

    @Test
    fun swedishOverviewFollowsTheLimitOnceWithTheYearsResultAsAnAmount() {
        startBackend()
        login("se_anna", "Spela2024!")
        setDailyLimit("100")
        runUntil { dialog<RGInfoDialogFragment>() != null }
        val view = dialog<RGInfoDialogFragment>()!!.requireView()
        val rows = texts(view)
        // The whole list of texts serves as the failure message; one row must hold both "2" and
        // "310" and no "Response".
        assertTrue(rows.toString(), rows.any { it.contains("2") && it.contains("310") && !it.contains("Response") })
        assertTrue(rows.toString(), rows.any { it.contains("deposit limit") })
        view.findViewById<View>(R.id.rg_info_continue_btn).performClick()
        run(50)
        // Continuing stores the shown flag in CacheManager.
        assertTrue(CacheManager.readBoolean(RGInfoDialogFragment.RGINFO_DIALOG_SHOWN_ALREADY, false))
        (activity as BaseActivity).postSetDepositLimitSuccess()
        run(200)
        // After another successful limit the overview stays hidden: it is shown only once.
        assertEquals(null, dialog<RGInfoDialogFragment>())
    }

    @Test
    fun theOverviewFetchedWhileTheLobbyIsStoppedIsStillAdded() {
        startBackend()
        login("se_anna", "Spela2024!")
        setDailyLimit("100")
        // The state is saved and the lobby stopped before the overview arrives, yet the fragment
        // must still be added, found by its class-name tag.
        lifecycle().pause().saveInstanceState(Bundle()).stop()
        runUntil(follow = false) { (activity as FragmentActivity).supportFragmentManager.findFragmentByTag(RGInfoDialogFragment::class.java.name) != null }
    }

    /** The Belgian reminder with €100 chosen and its confirm dialog open. */
    private fun belgianReminderConfirming() {
        startBackend()
        // With verified set, no 18+ dialog comes first, and the login goes straight to the
        // deposit-limit reminder.
        account("be_lotte") { it.addProperty("verified", true) }
        login("be_lotte", "Speel2024!")
        runUntil { activity is DepositLimitReminderActivity && dialog<ChangeDepositLimitFragment>() != null }
        val change = dialog<ChangeDepositLimitFragment>()!!.requireView()
        // The €100 option is found by its exact text anywhere in the dialog's window.
        findText(change, "€100").performClick()
        change.findViewById<View>(R.id.label_change_deposit_limit_confirm).performClick()
        runUntil { dialog<ConfirmDepositLimitFragment>() != null }
    }

    @Test
    fun aRecreatedReminderKeepsItsDialogsWithoutCopies() {
        belgianReminderConfirming()
        // Sorted simple class names of every added fragment, so a duplicate shows up as an extra
        // entry.
        fun dialogs() = (activity as FragmentActivity).supportFragmentManager.fragments.map { it.javaClass.simpleName }.sorted()
        val before = dialogs()
        // Recreation yields a new activity instance, which becomes the current activity.
        activity = lifecycle().recreate().get()
        run(100)
        assertEquals(before, dialogs())
    }

    @Test
    fun belgianReminderStoresAPresetWeeklyLimitAfterConfirming() {
        belgianReminderConfirming()
        dialog<ConfirmDepositLimitFragment>()!!.requireView().findViewById<View>(R.id.label_confirm_deposit_limit_confirm).performClick()
        val reminder = activity
        runUntil { reminder.isFinishing }
        // The preset is stored as period 1 with amount 100.
        assertEquals(mapOf(1 to 100.0), limits("be_lotte"))
    }

    /**
     * Breadth-first search from the root view: each sequence element is one level of the tree,
     * ifEmpty ends the sequence after the leaves, and first throws NoSuchElementException when no
     * TextView has exactly this text.
     */
    private fun findText(view: View, text: String): View = view.rootView.let { root ->
        generateSequence(listOf(root)) { level -> level.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
            .flatten().first { it is TextView && it.text.toString() == text }
    }

    private fun termsShownAfterLogin(): TCDialogFragment {
        startBackend()
        // uk_oliver's login brings up the terms dialog.
        login("uk_oliver", "Lobby2024!")
        runUntil { dialog<TCDialogFragment>() != null }
        return dialog<TCDialogFragment>()!!
    }

    @Test
    fun newerTermsAreShownWithTheirTabsAndAcceptingStoresThem() {
        val terms = termsShownAfterLogin().requireView()
        val header = terms.findViewById<TextView>(R.id.header_text)
        (header.movementMethod as CustomLinkMovementMethod).onLinkClicked(header, "#pn", "")
        // Clicking the "#pn" link through the header's movement method has switched the content
        // view to that tab.
        assertTrue(terms.findViewById<TextView>(R.id.content_webview).text.contains("What we collect"))
        terms.findViewById<View>(R.id.tc_accept_btn).performClick()
        // tcAccepted is compared as a plain string, which orders correctly only for a fixed-width
        // value written year first.
        runUntil { account("uk_oliver")["tcAccepted"].asString > "2024-01-20" }
        assertTrue(GlobalVariables.isAuthenticated())
    }

    @Test
    fun rejectingNewerTermsLogsOut() {
        termsShownAfterLogin().requireView().findViewById<View>(R.id.tc_reject_btn).performClick()
        runUntil { !GlobalVariables.isAuthenticated() }
    }

    /** Runs AccountManager's timer on the main looper, so Robolectric's clock drives it; counts the checks it arms. */
    private class LooperScheduler : ScheduledThreadPoolExecutor(1) {
        /**
         * Counts every call to this schedule overload, including the rearming after each check.
         */
        var scheduled = 0

        /**
         * Only this overload is redirected; other scheduling methods of the pool still run on its
         * own thread.
         */
        override fun schedule(command: Runnable, delay: Long, unit: TimeUnit): ScheduledFuture<*> {
            scheduled++
            val handler = Handler(Looper.getMainLooper())
            // Robolectric's paused main looper runs the post once its clock passes at, so idleFor
            // moves the timer forward.
            val at = SystemClock.uptimeMillis() + unit.toMillis(delay)
            handler.postAtTime(command, at)
            // The Future methods go to a CompletableFuture that is never completed, so isDone
            // stays false; only the delay, the ordering and cancel are real.
            return object : ScheduledFuture<Unit>, Future<Unit> by CompletableFuture() {
                override fun getDelay(u: TimeUnit) = u.convert(at - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS)
                override fun compareTo(other: Delayed) = getDelay(TimeUnit.MILLISECONDS).compareTo(other.getDelay(TimeUnit.MILLISECONDS))
                // cancel always answers true and removes the pending post.
                override fun cancel(interrupt: Boolean) = true.also { handler.removeCallbacks(command) }
            }
        }
    }

    /** The lobby, its reality check on the looper's clock, then uk_oliver's login. */
    private fun realityCheckAfterLogin(): LooperScheduler {
        startBackend()
        launch { activity is LobbyActivity && !(activity as BaseActivity).isActivityFinishing }
        // Reads the private fields by reflection, so the field names must match the classes
        // exactly.
        val manager = BaseActivity::class.java.getDeclaredField("accountManager").apply { isAccessible = true }.get(activity)
        val scheduler = LooperScheduler()
        // The executor is swapped before the login, so even the first check armed at login goes to
        // the looper.
        AccountManager::class.java.getDeclaredField("executor").apply { isAccessible = true }.set(manager, scheduler)
        // open is false because the lobby was launched above.
        login("uk_oliver", "Lobby2024!", open = false)
        // Lets the login and the arming of the first check settle.
        run(1500)
        return scheduler
    }

    /**
     * Reads the message view of the current alert; false when there is no AlertDialog or no
     * matching text.
     */
    private fun reminderShows(text: String) = (alert() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.contains(text) == true

    @Test
    fun realityCheckReminderIsShownAfterTheServedInterval() {
        realityCheckAfterLogin()
        // After 59 minutes no reminder may show; one more minute reaches the served interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59))
        assertFalse(reminderShows("playing"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        runUntil { reminderShows("You have wagered 84.00 GBP") }
    }

    @Test
    fun aRealityCheckThatFailedIsTriedAgainAfterTheInterval() {
        realityCheckAfterLogin()
        // A wagered value that is no number makes the next check fail.
        account("uk_oliver") { it.addProperty("wagered", "not a number") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60))
        run(500)
        // The failed check shows no reminder.
        assertFalse(reminderShows("wagered"))
        account("uk_oliver") { it.addProperty("wagered", 84.0) }
        // After one more full interval the check is tried again and now shows the amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60))
        runUntil { reminderShows("You have wagered 84.00 GBP") }
    }

    @Test
    fun afterALogoutAPauseAndResumeArmNoRealityCheck() {
        val scheduler = realityCheckAfterLogin()
        (activity as BaseActivity).logout()
        runUntil { !GlobalVariables.isAuthenticated() }
        // Snapshot of the count after the logout; pausing and resuming must not raise it.
        val armed = scheduler.scheduled
        lifecycle().pause().resume()
        run(100)
        assertEquals(armed, scheduler.scheduled)
    }
}
