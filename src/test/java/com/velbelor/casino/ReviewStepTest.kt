package com.velbelor.casino

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import com.velbelor.casino.views.lobby.viewmodel.AuthFlowType
import com.velbelor.casino.views.lobby.viewmodel.CasinoAuthViewModel
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.view.dialogfragment.reviewNeeded.ReviewNeededDialogFragment
import com.velbelor.unibetkit.view.internalbrowser.VelbelorInternalBrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The UK data-accuracy review the lobby shows after a login. */
@RunWith(RobolectricTestRunner::class)
class ReviewStepTest : AppTest() {
    private lateinit var lobby: LobbyActivity
    private fun fragment(tag: String) = lobby.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?
    private fun flowEnded() = lobby.getViewModel<CasinoAuthViewModel>(CasinoAuthViewModel::class.java)!!.state == AuthFlowType.LOGIN.stateList.last()
    private fun review() = fragment(ReviewNeededDialogFragment.TAG)?.view

    private fun login(reviewNeeded: Boolean = true) {
        startBackend()
        synchronized(backend!!.lock()) { backend!!.account("uk_oliver").addProperty("reviewNeeded", reviewNeeded) }
        launch { activity is LobbyActivity }
        lobby = activity as LobbyActivity
        lobby.popupLogin()
        runUntil { fragment("AuthLoginDialogFragment")?.view != null }
        val login = fragment("AuthLoginDialogFragment")!!.requireView()
        login.findViewById<EditText>(R.id.view_login_username).setText("uk_oliver")
        login.findViewById<EditText>(R.id.view_login_password).setText("Lobby2024!")
        login.findViewById<View>(R.id.view_login_login_group).performClick()
    }

    @Test
    fun confirmShowsTheProfileMarksItReviewedAndEndsTheFlow() {
        login()
        runUntil { review()?.let { texts(it).contains("Oliver") } == true }
        assertTrue(texts(review()!!).containsAll(listOf("Hughes", "oliver.hughes@mail.example", "+447700900123", "14 Marlowe Road")))
        review()!!.findViewById<View>(R.id.label_review_needed_confirm).performClick()
        runUntil { flowEnded() && review() == null && synchronized(backend!!.lock()) { !backend!!.account("uk_oliver")["reviewNeeded"].asBoolean } }
    }

    @Test
    fun editOpensTheDetailsPageAndEndsTheFlow() {
        login()
        runUntil { review() != null }
        review()!!.findViewById<View>(R.id.label_review_needed_edit_your_details).performClick()
        runUntil { activity is VelbelorInternalBrowserActivity }
        assertEquals("${backend!!.url()}/client/casinoappdetails?jurisdiction=UK&locale=en_GB", activity.intent.getStringExtra("extra_page_url"))
        assertTrue(flowEnded())
    }

    @Test
    fun noReviewNeededSkipsTheDialogAndEndsTheFlow() {
        login(reviewNeeded = false)
        runUntil { GlobalVariables.isAuthenticated() && flowEnded() }
        run(200)
        assertEquals(null, review())
    }
}
