/*
 * Shows the sign-in dialog and runs the ways of signing in that it offers: username and password
 * with or without a reCAPTCHA round, a BankID hand-off to an external app, and fingerprint reuse
 * of stored credentials. Password logins go through login(), which reads the fields and picks one
 * of two API calls by the captcha flag. On success both calls funnel into postLogin. BankID logins
 * start in startBankIDAuthentication and finish in onResume once the cached BankID response
 * carries a digest. postLogin records the session and stores credentials, then either offers
 * fingerprint setup or dismisses and notifies the host activity; AuthManager holds the shared
 * credential, fingerprint and BankID state.
 */
package com.velbelor.unibetkit.view.authentication

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders

import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.lorveren.kindredkit.util.cachemanager.CacheManager
import com.lorveren.kindredkit.util.extensions.hideKeyboard
import com.lorveren.kindredkit.util.extensions.runOnActivity
import com.lorveren.kindredkit.util.extensions.setVisibleOrGone
import com.lorveren.kindredkit.widget.AlertDialogBuilderHelper
import com.lorveren.kindredkit.widget.textview.KindredFontTextView
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.api.ApiVelbelorFactory
import com.velbelor.unibetkit.api.BodyCallback
import com.velbelor.unibetkit.api.authentication.AuthLoginCallBack
import com.velbelor.unibetkit.api.authentication.AuthLoginMobileBankIDCallBack
import com.velbelor.unibetkit.api.authentication.AuthLoginServiceCallBack
import com.velbelor.unibetkit.api.authentication.UserStatisticApiHelper
import com.velbelor.unibetkit.api.models.data.AuthLoginError
import com.velbelor.unibetkit.api.models.request.LoginRequest
import com.velbelor.unibetkit.api.models.response.AuthenticationResponse
import com.velbelor.unibetkit.api.models.response.BankIDAuthenticationResponse
import com.velbelor.unibetkit.api.models.response.LoginMethodsResponse
import com.velbelor.unibetkit.api.models.response.LoginResponse
import com.velbelor.unibetkit.app.VelbelorApplication
import com.velbelor.unibetkit.app.VelbelorProduct
import com.velbelor.unibetkit.cachemanager.authentication.AuthManager
import com.velbelor.unibetkit.cachemanager.authentication.GlobalVariablesManager
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.util.GeneralUtils
import com.velbelor.unibetkit.view.activity.IBaseActivity
import com.velbelor.unibetkit.view.agegate.AgeGateActivity
import com.velbelor.unibetkit.view.authentication.fingerprint.FingerprintAuthenticationDialogFragment
import com.velbelor.unibetkit.view.authentication.fingerprint.FingerprintHelper
import com.velbelor.unibetkit.view.dialogfragment.BaseDialogFragment
import com.velbelor.unibetkit.view.registration.VelbelorRegistrationActivity
import com.velbelor.unibetkit.widget.authentication.AuthLoginOnClickListener
import com.velbelor.unibetkit.widget.authentication.AuthLoginView

/**
 * Acts both as the login view's click listener and as the fingerprint dialog's callback, so the
 * button path and the fingerprint path both end in login().
 */
class AuthLoginDialogFragment : BaseDialogFragment(),
    AuthLoginOnClickListener,
    FingerprintAuthenticationDialogFragment.Callback {

    /**
     * Assigned in initUI during onViewCreated; any access before that throws, so the callbacks and
     * helpers that touch it depend on the view having been created.
     */
    private lateinit var mAuthLoginView: AuthLoginView

    /**
     * Kept so that a new enable-fingerprint prompt first dismisses a previous one that is still
     * showing, instead of stacking on top of it.
     */
    private var mDialog: AlertDialog? = null
    /**
     * Copied from the view at the start of each login(), so the API callbacks pass postLogin the
     * same credentials that were sent.
     */
    private var mUsername = ""
    private var mPassword = ""
    /**
     * Empty until SafetyNet returns a token; login() sends it and then resets it, so each token
     * goes out with one request only.
     */
    private var mCaptchaResponse = ""

    /**
     * Scoped to the activity, so other fragments of that activity share the instance; it is only
     * set when onCreate has an activity, while onDismiss reads it unconditionally.
     */
    private lateinit var sharedLoginViewModel: SharedLoginViewModel

    companion object {
        const val TAG = "AuthLoginDialogFragment"
        private const val AUTHENTICATION_DIALOG_FRAGMENT_TAG = "authentication_dialog_fragment_tag"
        /**
         * Delay between view creation and the fingerprint dialog appearing, used in
         * initFingerPrint.
         */
        private const val SHOW_FINGERPRINT_AUTHENTICATION_DIALOG_DELAY_MILLIS = 1000L
    }

    /***********************************************************
     ******************** Override functions *******************
     ***********************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate because setStyle only takes effect before the dialog itself is created.
        initForceLoginDialogStyle()
        activity?.let {
            sharedLoginViewModel = ViewModelProviders.of(it)
                .get(SharedLoginViewModel::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Drops any cached authentication response each time the view is created, so this login
        // flow starts without one.
        AuthManager.getInstance().clearCachedAuthenticationResponse()
        return inflater.inflate(R.layout.dialog_fm_auth_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        // Both this and initForceLoginUIStyle read mAuthLoginView, so they must stay after initUI.
        initFingerPrint()
        initForceLoginUIStyle()
    }

    override fun onResume() {
        super.onResume()
        // A BankID login completes here: startBankIDIntent leaves for the external app, and on
        // return a non-null digest on the cached response means a BankID session is waiting to be
        // continued.
        val bankIDAuthenticationResponse = AuthManager.getInstance().bankIDAuthenticationResponse
        val digest = bankIDAuthenticationResponse?.digest
        if (digest != null) {
            ApiVelbelorFactory.get().continueLoginWithBankIDAPI(
                getVelbelorApplication().getVelbelorProduct(),
                GlobalVariables.JURISDICTION,
                GlobalVariables.LOCALE,
                object : AuthLoginMobileBankIDCallBack {
                    override fun onError(errorData: AuthLoginError) {
                        showErrorMsg(errorData)
                        // Replacing the cached response with an empty one clears the digest, so
                        // the next onResume does not continue the same BankID login again.
                        AuthManager.getInstance().setBankIDAuthenticationResponse(BankIDAuthenticationResponse())
                    }

                    override fun onSuccess() {
                        // The null password makes postLogin skip credential storage and the
                        // fingerprint prompt and dismiss straight away.
                        postLogin(GlobalVariables.JURISDICTION, GlobalVariables.LOCALE, GlobalVariables.USER_NAME, null)
                        AuthManager.getInstance().setBankIDAuthenticationResponse(BankIDAuthenticationResponse())
                    }

                    override fun onMobileBankIDError() {
                    }
                }
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the age-gate request started from this fragment is handled here. Registration also
        // uses 10002 (VelbelorRegistrationActivity.ACTIVITY_REQUEST_CODE) but is started on the
        // activity, so its result goes to the activity.
        if (requestCode == 10002) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val isSuccess = data.getBooleanExtra("PARAM_AGEGATE_SUCCESS", false)
                // When the extra is missing, MINIMUM_AGE (18) is used as the age shown in the
                // failure message.
                val redirectAge = data.getIntExtra("PARAM_AGEGATE_DOB", AgeGateActivity.MINIMUM_AGE)
                if (isSuccess) {
                    // A passed age gate clears the warning and goes on with the values already in
                    // the fields.
                    mAuthLoginView.changeWarningStatus(true, null)
                    login()
                } else {
                    val message = String.format(getString(R.string.error_agegate_failed_message), redirectAge)
                    mAuthLoginView.changeWarningStatus(false, message)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reports the close to activity-scoped observers whatever caused it: a completed login,
        // the close button or a cancel.
        sharedLoginViewModel.dismissLogin()
    }
    /***********************************************************
     ******************** Override functions end ***************
     ***********************************************************/

    /***********************************************************
     ****************** AuthLoginOnClickListener ***************
     ***********************************************************/
    override fun onLoginClick(view: View) {
        dismissKeyboard()
        val lastLoggedInUsername = AuthManager.getInstance().readUsername()
        // A null flag counts as disabled.
        val isAgeGateEnabled = getVelbelorApplication().getVelbelorProduct().featureAgeGateEnabled ?: false
        val username = mAuthLoginView.getUsername()
        // The gate applies only when the typed name differs from the stored one ignoring case, on
        // the GP flavor, with the feature on; stored "abc" and typed "ABC" skip it, typed "xyz"
        // triggers it. The result comes back to onActivityResult.
        if (lastLoggedInUsername.equals(username, ignoreCase = true).not() && GeneralUtils.isGPFlavor() && isAgeGateEnabled) {
            startActivityForResult(
                Intent(activity, AgeGateActivity::class.java),
                10002
            )
        } else {
            login()
        }
    }

    override fun onRegisterClick(view: View) {
        // Registration is started on the activity before this dialog goes away, so its result is
        // delivered to the activity rather than to this fragment.
        popupRegistration()
        dismiss()
    }

    override fun onForgotPasswordClick(view: View) = popupForgetPW()

    override fun onForgotUsernameClick(view: View) {
    }

    override fun onNotMeClick(view: View) {
        // With no stored username, any typed name differs from it, so the age gate in onLoginClick
        // applies to the next login.
        AuthManager.getInstance().clearUsername()
        mAuthLoginView.setUsername("", false)
    }

    override fun onLoginWithBankIDClick() {
        startBankIDAuthentication()
    }

    override fun onError(errorCode: Int, errorMessage: String) {
    }
    /***********************************************************
     ****************** AuthLoginOnClickListener end ***********
     ***********************************************************/

    override fun onFingerprintAuthenticated() {
        // Fills the password from storage and logs in with the username already in the field;
        // initFingerPrint offers this route only when both are stored.
        mAuthLoginView.setPassword(AuthManager.getInstance().readPassword())
        login()
    }

    /***********************************************************
     ********************* Private functions *******************
     ***********************************************************/
    private fun initUI() {
        // Returning false leaves the touch to the scroll view, so scrolling still works while the
        // keyboard is hidden.
        requireView().findViewById<ScrollView>(R.id.dialog_container)?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                dismissKeyboard()
                return false
            }
        })

        requireView().findViewById<ImageView>(R.id.dialog_close_btn)?.setOnClickListener {
            dismiss()
        }
        // Started before mAuthLoginView is assigned; the async callback looks up the BankID group
        // on the fragment's view, not on mAuthLoginView.
        updateBankIDLoginVisibility()
        val mAuthLoginViewTemp: AuthLoginView = requireView().findViewById(R.id.fragment_drawer_login_view)
        mAuthLoginViewTemp?.let { view ->
            mAuthLoginView = view
            // A stored username prefills the field with the flag true; onNotMeClick clears it with
            // false.
            val username = AuthManager.getInstance().readUsername() ?: ""
            if (!TextUtils.isEmpty(username))
                mAuthLoginView.setUsername(username, true)
            mAuthLoginView.setAuthLoginInterfaces(this)
        }
    }

    private fun dismissKeyboard() {
        mAuthLoginView.hideKeyboard()
        mAuthLoginView.clearFocus()
    }

    private fun initForceLoginDialogStyle() {
        if (checkIsForceLoginLocale()) {
            // In force-login locales the dialog cannot be cancelled by the user, and
            // initForceLoginUIStyle also hides the close button, so it closes only where the code
            // calls dismiss.
            isCancelable = false
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogThemeFullScreen_Dark)
        }
    }

    private fun initForceLoginUIStyle() {
        if (checkIsForceLoginLocale()) {
            requireView().findViewById<ImageView>(R.id.dialog_close_btn)?.visibility = View.GONE
            // On phones the logo gets left padding once the close button next to it is hidden.
            if (!resources.getBoolean(R.bool.isTablet)) {
                mAuthLoginView.findViewById<KindredFontTextView>(R.id.view_login_logo)
                    .setPadding(resources.getDimensionPixelOffset(R.dimen.padding_default), 0, 0, 0)
            }
        }
    }

    private fun checkIsForceLoginLocale(): Boolean = getVelbelorApplication().getVelbelorProduct().checkIsForceLoginLocale(GlobalVariables.LOCALE)

    /**
     * dismissAllowingStateLoss lets async login callbacks close the dialog even after state was
     * saved; nothing happens if the activity is gone or finishing.
     */
    private fun dismissSafely() {
        activity?.let {
            it.takeIf { activity -> !activity.isFinishing }?.let {
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * The activity is notified even when dismissSafely skipped the dismiss.
     */
    private fun dismissAndNotifyActivityOnLogin() {
        dismissSafely()
        (activity as? IBaseActivity)?.onLogin()
    }

    private fun updateBankIDLoginVisibility() {
        ApiVelbelorFactory.get().getLoginMethods(getVelbelorApplication().getVelbelorProduct(), GlobalVariables.LOCALE, GlobalVariables.JURISDICTION, object : BodyCallback<LoginMethodsResponse> {
            override fun onError() {
            }

            override fun onSuccess(result: LoginMethodsResponse?) {
                // BankID is shown only when some login method's protocol equals "bankid" exactly;
                // a null result or a failed request leaves the group as laid out.
                val isBankIDSupported = result?.any {
                    it.protocol.equals("bankid")
                } ?: false
                (view?.findViewById<LinearLayout>(R.id.view_bankid_login_group) ?: return).setVisibleOrGone(isBankIDSupported)
            }
        })
    }

    /**
     * When the server asks for a captcha, onReCaptcha passes a site key; requestCaptcha obtains a
     * token and calls login() again, which resends with mCaptchaResponse filled.
     */
    private fun loginRecaptchaSupport(velbelorProduct: VelbelorProduct, requestBody: LoginRequest) {
        ApiVelbelorFactory.get().login(
            velbelorProduct,
            mUsername,
            mPassword,
            mCaptchaResponse,
            requestBody,
            object : AuthLoginServiceCallBack {
                override fun onSuccess(loginResponse: LoginResponse) {
                    // Jurisdiction and locale come from the server response and are stored as the
                    // new globals in postLogin.
                    postLogin(loginResponse.jurisdiction, loginResponse.locale, mUsername, mPassword)
                }

                override fun onReCaptcha(token: String) {
                    requestCaptcha(token)
                    // Loading stops here while the captcha challenge is shown; login() starts it
                    // again after a token arrives.
                    mAuthLoginView.stopLoading()
                }

                override fun onError(errorData: AuthLoginError) {
                    mAuthLoginView.stopLoading()
                    showErrorMsg(errorData)
                }
            }
        )
    }

    private fun loginWithoutRecaptchaSupport(velbelorProduct: VelbelorProduct) {
        ApiVelbelorFactory.get().loginWithoutRecaptchaSupport(
            velbelorProduct,
            mUsername,
            mPassword,
            object : AuthLoginCallBack {
                // This path sends no LoginRequest body and cannot receive a captcha request.
                override fun onSuccess(authenticationResponse: AuthenticationResponse) {
                    postLogin(authenticationResponse.basicInfo.jurisdiction, authenticationResponse.basicInfo.locale, mUsername, mPassword)
                }

                override fun onError(errorData: AuthLoginError) {
                    mAuthLoginView.stopLoading()
                    showErrorMsg(errorData)
                }
            }
        )
    }

    private fun fingerPrintCheck() {
        // The setup prompt appears only when fingerprint is available, not yet enabled and not
        // declined by the user; otherwise the login finishes at once.
        if (FingerprintHelper.isFingerprintAuthenticationAvailable() && !AuthManager.getInstance().isFingerprintAuthenticationEnabled && AuthManager.getInstance().showEnableFingerprintAuthenticationDialog) {
            showEnableFingerprintAuthenticationDialog()
        } else {
            dismissAndNotifyActivityOnLogin()
        }
    }

    private fun showErrorMsg(error: AuthLoginError?) {
        runOnActivity {
            // USER_CANCEL and any error not listed leave the warning unchanged.
            when (error) {
                AuthLoginError.INVALID_CREDENTIALS -> mAuthLoginView.changeWarningStatus(false, getString(R.string.login_error_invalid_username_password))
                AuthLoginError.BLOCKED_DUE_TO_TOO_MANY_FAILED_ATTEMPTS -> mAuthLoginView.changeWarningStatus(false, getString(R.string.login_error_many_failed_attempts))
                AuthLoginError.BLOCKED_DUE_TO_SELF_EXCLUSION -> mAuthLoginView.changeWarningStatus(false, getString(R.string.login_error_self_exclusion))
                AuthLoginError.CUSTOMER_NEEDS_TO_COMPLETE_THE_POSITIVE_ACTION -> mAuthLoginView.changeWarningStatus(false, getString(R.string.login_error_self_exclusion_ended))
                AuthLoginError.CUSTOMER_IS_IN_COOLING_OFF_PERIOD -> mAuthLoginView.changeWarningStatus(false, getString(R.string.login_error_self_exclusion_cooling))
                AuthLoginError.BLOCKED_BY_REGULATOR_DUE_TO_AGE_VALIDATION -> mAuthLoginView.changeWarningStatus(false, getString(R.string.login_error_blocked_by_regulator_due_to_age_validation))
                // Four regulator and block reasons share one message.
                AuthLoginError.BLOCKED_BY_REGULATOR,
                AuthLoginError.BLOCKED_BY_REGULATOR_DUE_TO_INVALID_LOGIN_TYPE,
                AuthLoginError.BLOCKED_FOR_DEVICE_TYPE,
                AuthLoginError.BLOCKED_DUE_TO_OTHER_REASON ->
                    mAuthLoginView.changeWarningStatus(false, getString(R.string.login_error_blocked_due_to_other_reason))
                AuthLoginError.WARNING_TRY_AGAIN ->
                    mAuthLoginView.changeWarningStatus(false, getString(R.string.login_please_try_again))
                AuthLoginError.NO_INTERNET ->
                    mAuthLoginView.changeWarningStatus(false, getString(R.string.alert_error_no_internet_title))
                // These server refusals are all shown as a generic technical error.
                AuthLoginError.PASSWORD_EXPIRED,
                AuthLoginError.LOGIN_TYPE_IS_NOT_ALLOWED,
                AuthLoginError.CUSTOMERS_JURISDICTION_IS_UNSUPPORTED,
                AuthLoginError.CUSTOMERS_BRAND_IS_NOT_SUPPORTED_OR_MATCH_THE_REQUEST,
                AuthLoginError.UNKNOWN_ERROR ->
                    mAuthLoginView.changeWarningStatus(false, getString(R.string.login_error_technical))
                AuthLoginError.CUSTOMER_INFO_MISSING ->
                    mAuthLoginView.changeWarningStatus(false, getString(R.string.login_error_customer_info_missing))
                AuthLoginError.USER_CANCEL -> {
                }
                AuthLoginError.BLOCKED_SESSION_LIMIT_EXPIRED ->
                    mAuthLoginView.changeWarningStatus(false, getString(R.string.login_error_blocked_due_session_limit_expired))
                else -> {
                }
            }
        }
    }

    private fun popupForgetPW() {
        var fm: FragmentManager? = null
        activity?.let { activity ->
            fm = activity.supportFragmentManager
        }
        // With no activity fm stays null and the dialog is not shown.
        AuthForgetPWDialogFragment().show(fm ?: return, "AuthForgetPWDialogFragment")
    }

    private fun popupRegistration() {
        activity?.startActivityForResult(
            Intent(activity, VelbelorRegistrationActivity::class.java),
            VelbelorRegistrationActivity.ACTIVITY_REQUEST_CODE
        )
    }

    private fun postLogin(jurisdiction: String, locale: String, username: String?, password: String?) {
        sendUserStatistic()
        // Elapsed realtime is measured since boot, so the stamp is not moved by wall-clock
        // changes.
        GlobalVariables.LOGIN_TIME_TIMESTAMP = SystemClock.elapsedRealtime()
        // Clears three cached flags so they start unset for the session that begins now.
        CacheManager.get().removeCache("BONUS_NOTIFICATION_BANNER_MANUALLY_CLOSED")
        CacheManager.get().removeCache("DEPOSIT_LIMIT_SET_ALREADY")
        CacheManager.get().removeCache("RGINFO_DIALOG_SHOWN_ALREADY")
        updateGlobalVariables(jurisdiction, locale)
        mAuthLoginView.stopLoading()
        // A null or empty password, as on the BankID path, turns fingerprint login off and
        // finishes without the prompt, since there is no password to reuse.
        if (password.orEmpty().isEmpty()) {
            AuthManager.getInstance().clearFingerprintAuthentication()
            dismissAndNotifyActivityOnLogin()
        } else {
            AuthManager.getInstance().storeUsername(username)
            // The password is stored only on API 23 and above, where Android's fingerprint API
            // exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AuthManager.getInstance().storePassword(password)
            }
            fingerPrintCheck()
        }
    }

    private fun startBankIDAuthentication() {
        ApiVelbelorFactory.get().initiateLoginWithBankID(
            getVelbelorApplication().getVelbelorProduct(),
            GlobalVariables.JURISDICTION,
            GlobalVariables.LOCALE,
            object : BodyCallback<Boolean> {
                // Any failure to start BankID is shown as the generic technical message.
                override fun onError() {
                    showErrorMsg(AuthLoginError.UNKNOWN_ERROR)
                }

                override fun onSuccess(result: Boolean?) {
                    // The Boolean result is ignored; startBankIDIntent reads the autoStartToken
                    // from AuthManager's cached BankID response.
                    startBankIDIntent()
                }
            }
        )
    }

    private fun startBankIDIntent() {
        val bankIDResponse = AuthManager.getInstance().bankIDAuthenticationResponse
        // The launch URL is built from a string resource template with the token and the product's
        // application identifier, then opened in the named external app package.
        val url = getString(R.string.bankid_launch_url, bankIDResponse.autoStartToken, getVelbelorApplication().getVelbelorProduct().velbelorApplicationIdentifier)
        activity?.run { GeneralUtils.openExternalApp( this, Uri.parse(url), "com.bankid.bus") }
    }

    fun login() {
        // Skipped when detached or finishing, which also covers the second call made from
        // requestCaptcha after the token arrives.
        if (activity != null && activity?.isFinishing?.not() == true) {
            mUsername = mAuthLoginView.getUsername()
            mPassword = mAuthLoginView.getPassword()
            mAuthLoginView.startLoading()
            // Must run before the request so that a different user's login turns fingerprint reuse
            // off and re-enables the setup prompt.
            checkLastLoggedInUsername(mUsername)
            val velbelorProduct = getVelbelorApplication().getVelbelorProduct()
            val requestBody = createLoginRequest(mUsername, mPassword, velbelorProduct)
            if (velbelorProduct.cloudConfig.featureCaptchaEnabled) {
                loginRecaptchaSupport(velbelorProduct, requestBody)
                // Reset right after sending, so the next login sends an empty token unless
                // requestCaptcha stores a new one.
                setCaptchaResponse("") // reset captcha
            } else {
                loginWithoutRecaptchaSupport(velbelorProduct)
            }
        }
    }

    private fun createLoginRequest(username: String, password: String, velbelorProduct: VelbelorProduct): LoginRequest = LoginRequest().apply {
        brand = velbelorProduct.getBrand()?.value
        channel = velbelorProduct.velbelorChannel
        client = GlobalVariables.CLIENT_ID
        clientVersion = GlobalVariables.CLIENT_VERSION
        loginId = username
        loginSecret = password
        platform = "android"
    }

    /**
     * Needs an attached context; called after detachment it throws.
     */
    private fun getVelbelorApplication(): VelbelorApplication = context!!.applicationContext as VelbelorApplication

    private fun setCaptchaResponse(captchaResponse: String) {
        mCaptchaResponse = captchaResponse
    }

    private fun requestCaptcha(serverSiteKey: String) {
        activity?.let {
            // On success a null token becomes empty and login() runs again with the current field
            // values; on failure loading stops and a try-again warning shows.
            SafetyNet.getClient(it)
                .verifyWithRecaptcha(serverSiteKey)
                .addOnSuccessListener(it, OnSuccessListener { response ->
                    setCaptchaResponse(response.tokenResult.orEmpty())
                    login()
                })
                .addOnFailureListener(it, OnFailureListener {
                    mAuthLoginView.stopLoading()
                    showErrorMsg(AuthLoginError.WARNING_TRY_AGAIN)
                })
        }
    }

    private fun updateGlobalVariables(jurisdiction: String, locale: String?) {
        GlobalVariablesManager.storeJurisdiction(jurisdiction)
        GlobalVariablesManager.storeLocale(locale)
    }

    private fun checkLastLoggedInUsername(username: String) {
        val lastLoggedInUsername = AuthManager.getInstance().readUsername()
        // Stored "abc" and typed "ABC" keep fingerprint settings; typed "xyz" disables fingerprint
        // and lets postLogin offer setup again. An empty stored name changes nothing.
        if (!TextUtils.isEmpty(lastLoggedInUsername) && !lastLoggedInUsername.equals(username, true)) {
            AuthManager.getInstance().isFingerprintAuthenticationEnabled = false
            AuthManager.getInstance().setShowEnableFingerprintAuthenticationDialog(true)
        }
    }

    private fun sendUserStatistic() {
        runOnActivity {
            // A null channel number is sent as an empty string.
            UserStatisticApiHelper.sendUserStatistics(it.applicationContext, "login", getVelbelorApplication().getVelbelorProduct().velbelorChannelNumber.orEmpty())
        }
    }

    private fun initFingerPrint() {
        // Fingerprint login is offered only when the hardware supports it, a username and password
        // are stored, and the user enabled it.
        if (FingerprintHelper.isFingerprintAuthenticationAvailable()) {
            val username = AuthManager.getInstance().readUsername()
            val password = AuthManager.getInstance().readPassword()
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                if (AuthManager.getInstance().isFingerprintAuthenticationEnabled) {
                    mAuthLoginView.postDelayed({
                        // Rechecked after the delay because the fragment may have been removed or
                        // the activity closed while waiting.
                        if (isAdded && activity != null) {
                            activity?.takeIf {
                                !it.isFinishing
                            }?.let {
                                // Shown on the child fragment manager; a successful scan returns
                                // through onFingerprintAuthenticated.
                                FingerprintAuthenticationDialogFragment().show(childFragmentManager, AUTHENTICATION_DIALOG_FRAGMENT_TAG)
                            }
                        }
                    }, SHOW_FINGERPRINT_AUTHENTICATION_DIALOG_DELAY_MILLIS)
                }
            }
        }
    }

    private fun showEnableFingerprintAuthenticationDialog() {
        mDialog?.takeIf { it.isShowing }?.dismiss()
        // All three buttons end the login through dismissAndNotifyActivityOnLogin; the first
        // enables fingerprint, the second stops future prompts, the third changes nothing.
        mDialog = AlertDialogBuilderHelper(activity)
            .setMessage(R.string.fingerprint_setup_text)
            .setOption1Btn(R.string.fingerprint_setup_ok) { _, _ ->
                AuthManager.getInstance().isFingerprintAuthenticationEnabled = true
                dismissAndNotifyActivityOnLogin()
            }
            .setOption2Btn(R.string.fingerprint_setup_cancel) { _, _ ->
                AuthManager.getInstance().setShowEnableFingerprintAuthenticationDialog(false)
                dismissAndNotifyActivityOnLogin()
            }
            .setOption3Btn(R.string.alert_btn_cancel) { _, _ -> dismissAndNotifyActivityOnLogin() }
            .setCancellable(false)
            .createAndShow()
    }
}
