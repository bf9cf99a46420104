/*
 * Runs the steps that follow a login or registration as a state machine held in an AuthFlow, and
 * exposes one LiveData event for each dialog the view must show. doNextStep advances the flow, and
 * stateAction, given to each AuthFlow, does one of three things: it posts an event, it calls the
 * API and decides in the callback, or it advances again when a step does not apply. The view's
 * hooks advance only when the flow's next state matches, so a call made at any other step does
 * nothing. onCreate, onLogin or onRegistered must set the flow before any other call; onRestart
 * saves it to preferences and onCreate restores it.
 */
package com.velbelor.casino.views.lobby.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.lorveren.kindredkit.util.cachemanager.CacheManager
import com.velbelor.unibetkit.api.ApiVelbelorFactory
import com.velbelor.unibetkit.api.BodyCallback
import com.velbelor.unibetkit.api.models.response.ReviewNeededDetail
import com.velbelor.unibetkit.api.models.response.VerificationCategory
import com.velbelor.unibetkit.api.models.response.VerificationDetail
import com.velbelor.unibetkit.api.models.response.VerificationState
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.view.dialogfragment.EighteenPlusDoneListener
import com.velbelor.unibetkit.view.dialogfragment.reviewNeeded.ReviewDoneListener

/**
 * eighteenPlusCountries is matched against GlobalVariables.COUNTRY_CODE and
 * changeDepositLimitCountries against GlobalVariables.JURISDICTION, while
 * shouldShowDataAccuracyDialog gates the review request together with a UK jurisdiction.
 */
internal class CasinoAuthViewModel(
        private val eighteenPlusCountries: List<String>,
        private val shouldShowDataAccuracyDialog: Boolean,
        private val changeDepositLimitCountries: List<String>): ViewModel(), ReviewDoneListener, EighteenPlusDoneListener {
    /**
     * onCreate, onLogin and onRegistered replace this wholesale, and nearly every other member
     * reads it, so an earlier access throws UninitializedPropertyAccessException.
     */
    private lateinit var authFlow: AuthFlow
    /**
     * These are assigned through setValue, which LiveData allows only on the main thread, so every
     * path that posts here, API callbacks included, must run on it.
     */
    internal val _customerReviewNeeded = MutableLiveData<Unit>()
    internal val _existingUserEighteenPlus = MutableLiveData<Boolean>()
    private val _logout = MutableLiveData<Boolean>()
    internal val _newUserEighteenPlus = MutableLiveData<Boolean>()
    private val _showDepositLimitChangeDialog = MutableLiveData<Unit>()
    private val _showSmsDialog = MutableLiveData<Unit>()


    companion object {
        private const val KEY_AUTH_FLOW_STATE = "KEY_AUTH_FLOW_STATE"
    }

    private val apiService by lazy {
        ApiVelbelorFactory.get()
    }

    private val reviewNeededCallback by lazy {
        object : BodyCallback<ReviewNeededDetail> {
            /**
             * A failed review request does not block the flow; it skips to the next step.
             */
            override fun onError() {
                doNextStep()
            }

            override fun onSuccess(result: ReviewNeededDetail?) {
                // Only a true reviewNeeded posts an event; false or null goes on to the next step.
                if (result?.reviewNeeded == true) _customerReviewNeeded.value = Unit else doNextStep()
            }
        }
    }



    private val verificationBodyCallback by lazy {
        object : BodyCallback<List<VerificationDetail>> {
            /**
             * As with the review check, an API failure skips the eighteen-plus step rather than
             * stopping the flow.
             */
            override fun onError() {
                doNextStep()
            }

            override fun onSuccess(result: List<VerificationDetail>?) {
                // The check is needed if any record is an unapproved ID-category entry, e.g. [ID
                // pending, other approved] gives true; a null or empty list counts as not needed.
                if (result?.any { isVerificationRequired(it) } == true) {
                    // Registration and login post to separate events, and a flow of any other type
                    // skips ahead.
                    if (authFlow.isRegistrationFlow) {
                        _newUserEighteenPlus.value = true
                    } else if (authFlow.isLoginFlow) {
                        _existingUserEighteenPlus.value = true
                    } else {
                        doNextStep()
                    }
                } else {
                    doNextStep()
                }
            }
        }
    }

    // Reacts to each state the auth flow moves into
    private val stateAction: (state: AuthState) -> Unit = {
        when (it) {
            // These completion states need no UI, so reaching one moves the flow straight on to
            // the state after it.
            AuthState.SMS_VERIFIED -> doNextStep()
            // Nothing advances here, so the flow waits for onShowSmsVerificationDialog,
            // onSkipSmsVerification or postSmsDialog.
            AuthState.SMS_VERIFICATION_SHOWING -> _showSmsDialog.value = Unit
            AuthState.EIGHTEEN_PLUS_SHOWING -> launchEighteenPlusDialog()
            AuthState.POST_EIGHTEEN_PLUS -> doNextStep()
            AuthState.REVIEW_DONE -> doNextStep()
            AuthState.REVIEW_SHOWING -> launchReviewNeededDialog()
            AuthState.DEPOSIT_LIMIT_CHANGE_SHOWING -> launchDepositLimitChangeDialog()
            else -> {}
        }
    }

    private fun isUserRequiredToSeeEighteenPlusDialog(eighteenPlusCountries: List<String>): Boolean {
        return eighteenPlusCountries.contains(GlobalVariables.COUNTRY_CODE)
    }

    /**
     * Jurisdictions outside the list skip the dialog; otherwise the flow waits for
     * depositLimitChanged.
     */
    private fun launchDepositLimitChangeDialog() {
        if (changeDepositLimitCountries.contains(GlobalVariables.JURISDICTION)) {
            _showDepositLimitChangeDialog.value = Unit
        } else {
            doNextStep()
        }
    }

    /**
     * A null state also counts as unapproved, because null != STATE_APPROVED makes the second test
     * true.
     */
    internal fun isVerificationRequired(verificationDetail: VerificationDetail): Boolean {
        return (verificationDetail.category == VerificationCategory.CATEGORY_ID && verificationDetail.state?.state != VerificationState.STATE_APPROVED)
    }

    /**
     * These are declared after the backing fields, so they are initialised from non-null objects.
     */
    val customerReviewNeeded: LiveData<Unit> = _customerReviewNeeded
    val existingUserEighteenPlus: LiveData<Boolean> = _existingUserEighteenPlus
    val logout: LiveData<Boolean> = _logout
    val newUserEighteenPlus: LiveData<Boolean> = _newUserEighteenPlus
    val showDepositLimitChangeDialog: LiveData<Unit> = _showDepositLimitChangeDialog
    val showSmsDialog: LiveData<Unit> = _showSmsDialog

    fun depositLimitChanged() {
        doNextStep()
    }

    /**
     * Skipped steps and finished dialogs all go through here, so this is the one point where the
     * flow moves on.
     */
    fun doNextStep() {
        authFlow.incrementState()
    }

    fun onCreate() {
        val saveString = CacheManager.getPrefs().getString(KEY_AUTH_FLOW_STATE, "") as String
        authFlow = AuthFlow.createFromSaveString(saveString, stateAction)
    }

    /**
     * A listener error logs the user out instead of advancing the flow.
     */
    override fun onError() {
        _logout.value = true
    }

    /**
     * Login starts a new flow and advances it at once, whereas onRegistered only creates its flow
     * and leaves the first step to a later doNextStep.
     */
    fun onLogin() {
        authFlow = AuthFlow(AuthFlowType.LOGIN, stateAction)
        doNextStep()
    }

    fun onRegistered() {
        authFlow = AuthFlow(AuthFlowType.REGISTRATION, stateAction)
    }

    fun onRestart() {
        CacheManager.setValue(KEY_AUTH_FLOW_STATE, authFlow.saveString)
    }

    private fun launchReviewNeededDialog() {
        // The review request is made only when the data-accuracy flag is on and the jurisdiction
        // is UK.
        if (shouldShowDataAccuracyDialog && GlobalVariables.isJurisdictionUK()) {
            apiService.getReviewNeeded(reviewNeededCallback)
        } else {
            doNextStep()
        }
    }

    private fun launchEighteenPlusDialog() {
        if (isUserRequiredToSeeEighteenPlusDialog(eighteenPlusCountries)) {
            apiService.getVerificationDetails(verificationBodyCallback)
        } else {
            doNextStep()
        }
    }

    fun onShowSmsVerificationDialog() {
        if (authFlow.nextState == AuthState.SMS_VERIFICATION_SHOWING) {
            doNextStep()
        }
    }

    fun onSkipSmsVerification() {
        if (authFlow.nextState == AuthState.SMS_VERIFICATION_SHOWING) {
            // Setting SMS_VERIFIED before advancing lets the flow move on as if verification had
            // succeeded.
            authFlow.state = AuthState.SMS_VERIFIED
            doNextStep()
        }
    }

    /**
     * The view reads the current step here; it throws if no flow has been set yet.
     */
    val state: AuthState
        get() {
            return authFlow.state
        }

    /**
     * Each post hook acts only when its matching completion state is next, so a callback that
     * arrives at another step leaves the flow unchanged.
     */
    override fun postEighteenPlusDialog() {
        if (authFlow.nextState == AuthState.POST_EIGHTEEN_PLUS) {
            doNextStep()
        }
    }

    override fun postReviewDialog() {
        if (authFlow.nextState == AuthState.REVIEW_DONE) {
            doNextStep()
        }
    }

    fun postSmsDialog() {
        if (authFlow.nextState == AuthState.SMS_VERIFIED) {
            doNextStep()
        }
    }
}
