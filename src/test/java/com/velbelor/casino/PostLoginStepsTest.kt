/*
 * Drives the lobby through a password login against the local backend and checks the steps that
 * follow it. These are the UK review dialog, which shows the stored profile and then either
 * confirms it on the backend or opens the details page, and the 18+ ID dialog for an unverified
 * account. login can seed one account field under the backend's lock before the lobby starts, so
 * the backend answers with that value from the first request on. Each test then polls with
 * runUntil until the view-model state, a fragment or the current activity reaches the expected
 * point. flowEnded holds once the state equals the last entry of the LOGIN flow's state list.
 */
package com.velbelor.casino

import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import com.velbelor.casino.views.lobby.viewmodel.AuthFlowType
import com.velbelor.casino.views.lobby.viewmodel.AuthState
import com.velbelor.casino.views.lobby.viewmodel.CasinoAuthViewModel
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.view.dialogfragment.EighteenPlusDialogFragment
import com.velbelor.unibetkit.view.dialogfragment.deposit.view.DepositLimitReminderActivity
import com.velbelor.unibetkit.view.dialogfragment.reviewNeeded.ReviewNeededDialogFragment
import com.velbelor.unibetkit.view.internalbrowser.VelbelorInternalBrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The steps the lobby runs after a password login: the 18+ ID check and the UK data-accuracy review. */
@RunWith(RobolectricTestRunner::class)
class PostLoginStepsTest : AppTest() {
    private lateinit var lobby: LobbyActivity
    /**
     * Looks the dialog up by tag in the lobby's own fragment manager, so it is null while the
     * fragment is not added.
     */
    private fun lobbyFragment(tag: String) = lobby.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?
    private fun flowState() = lobby.getViewModel<CasinoAuthViewModel>(CasinoAuthViewModel::class.java)!!.state
    private fun flowEnded() = flowState() == AuthFlowType.LOGIN.stateList.last()
    /**
     * Null both before the review fragment is added and before its view has been created.
     */
    private fun review() = lobbyFragment(ReviewNeededDialogFragment.TAG)?.view

    private fun login(user: String = "uk_oliver", password: String = "Lobby2024!", state: Pair<String, Any>? = null) {
        startBackend()
        // JsonObject.add replaces any existing field, and Gson turns the value into a JSON tree:
        // "reviewNeeded" to false stores a JSON false, and a JsonArray stays an array.
        state?.let { synchronized(backend!!.lock()) { backend!!.account(user).add(it.first, Gson().toJsonTree(it.second)) } }
        launch { activity is LobbyActivity }
        lobby = activity as LobbyActivity
        logIn(user, password)
    }

    @Test
    fun confirmShowsTheProfileMarksItReviewedAndEndsTheFlow() {
        login()
        // Waits for the profile text to be bound, not merely for the dialog to exist, so the other
        // fields are already filled when they are checked.
        runUntil { review()?.let { texts(it).contains("Oliver") } == true }
        assertTrue(texts(review()!!).containsAll(listOf("Hughes", "oliver.hughes@mail.example", "+447700900123", "14 Marlowe Road")))
        review()!!.findViewById<View>(R.id.label_review_needed_confirm).performClick()
        // All three conditions are polled together, so the test passes only once the flow has
        // ended, the dialog is gone and the backend's stored flag reads false.
        runUntil { flowEnded() && review() == null && synchronized(backend!!.lock()) { !backend!!.account("uk_oliver")["reviewNeeded"].asBoolean } }
    }

    @Test
    fun editOpensTheDetailsPageAndEndsTheFlow() {
        login()
        runUntil { review() != null }
        review()!!.findViewById<View>(R.id.label_review_needed_edit_your_details).performClick()
        runUntil { activity is VelbelorInternalBrowserActivity }
        // The details page is addressed by client page name, jurisdiction and locale, here UK and
        // en_GB.
        assertEquals(clientPage("casinoappdetails", "UK", "en_GB"), activity.intent.getStringExtra("extra_page_url"))
        assertTrue(flowEnded())
    }

    @Test
    fun noReviewNeededSkipsTheDialogAndEndsTheFlow() {
        login(state = "reviewNeeded" to false)
        runUntil { GlobalVariables.isAuthenticated() && flowEnded() }
        // Gives a late dialog time to appear, so the null check below cannot pass merely because
        // it ran too early.
        run(200)
        assertEquals(null, review())
    }

    @Test
    fun unverifiedIdIsAskedForAndVerifyOpensTheVerificationPage() {
        login("be_lotte", "Speel2024!")
        runUntil { lobbyFragment(EighteenPlusDialogFragment.TAG)?.view != null }
        val dialog = lobbyFragment(EighteenPlusDialogFragment.TAG)!!.requireView()
        assertTrue(texts(dialog).contains(app.getString(R.string.eighteen_plus_message_existing_user)))
        dialog.findViewById<View>(R.id.eighteen_plus_verify_btn).performClick()
        runUntil { activity is VelbelorInternalBrowserActivity }
        assertEquals(clientPage("casinoappverifyaccount", "BE", "nl_BE"), activity.intent.getStringExtra("extra_page_url"))
        // Opening the verification page does not hold the flow back: the state has already moved
        // on to the deposit-limit change step.
        assertEquals(AuthState.DEPOSIT_LIMIT_CHANGE_SHOWING, flowState())
    }

    @Test
    fun verifiedIdSkipsTheStep() {
        login("be_lotte", "Speel2024!", "verified" to true)
        runUntil { activity is DepositLimitReminderActivity }
        // With verified set to true, the flow reaches the deposit-limit reminder without the 18+
        // dialog ever being added.
        assertEquals(null, lobbyFragment(EighteenPlusDialogFragment.TAG))
    }

    @Test
    fun aSecondLoginInTheSameLobbyRunsItsSteps() {
        login(state = "reviewNeeded" to false)
        runUntil { GlobalVariables.isAuthenticated() && flowEnded() }
        // Logs out within the same lobby activity, so the second login below must restart the
        // post-login steps on an existing view model.
        lobby.logout()
        runUntil { !GlobalVariables.isAuthenticated() }
        logIn("be_lotte", "Speel2024!")
        runUntil { lobbyFragment(EighteenPlusDialogFragment.TAG)?.view != null }
    }

    @Test
    fun failedReviewAndIdChecksLetTheStepsGoOn() {
        // A value that the stand-in cannot read as true or false makes its check answer with an error.
        login(state = "reviewNeeded" to JsonArray())
        runUntil { GlobalVariables.isAuthenticated() && flowEnded() }
        lobby.logout()
        runUntil { !GlobalVariables.isAuthenticated() }
        synchronized(backend!!.lock()) { backend!!.account("be_lotte").add("verified", JsonArray()) }
        logIn("be_lotte", "Speel2024!")
        // Both checks answered with an error, and the flow still went on to the deposit-limit
        // reminder.
        runUntil { activity is DepositLimitReminderActivity }
    }
}
