/*
 * Inflates the form and makes itself the view's click listener. On send it qualifies the name,
 * shows loading and calls forgetPW asynchronously. Both API outcomes come back through
 * runOnActivity, stop the loading state and then show either success or a technical warning.
 * forgetPWView is set in onViewCreated, so clicks and callbacks rely on the view having been
 * created.
 */
package com.velbelor.unibetkit.view.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorveren.kindredkit.util.extensions.runOnActivity
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.api.ApiVelbelorFactory
import com.velbelor.unibetkit.api.BodyCallback
import com.velbelor.unibetkit.api.models.request.ForgotPasswordRequest
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.view.dialogfragment.BaseDialogFragment
import com.velbelor.unibetkit.widget.authentication.AuthForgetPWOnClickListener
import com.velbelor.unibetkit.widget.authentication.AuthForgetPWView

/**
 * Opened over the login dialog: sends the reset email for a username (or email) and shows the
 * success state; back closes it and returns to the login.
 */
class AuthForgetPWDialogFragment : BaseDialogFragment(), AuthForgetPWOnClickListener {

    private lateinit var forgetPWView: AuthForgetPWView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_fm_auth_forget_pw, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        forgetPWView = view.findViewById(R.id.forget_pw_view)
        forgetPWView.setAuthForgetPWOnClickListener(this)
    }

    override fun onSendClick(view: View) {
        val username = forgetPWView.getUsername()
        // A username is sent qualified with the brand, an email as it is.
        val qualifiedUsername = if (username.contains("@")) username else "$username@${GlobalVariables.BRAND}"
        forgetPWView.startLoading()
        ApiVelbelorFactory.get().forgetPW(qualifiedUsername, ForgotPasswordRequest(GlobalVariables.BRAND, GlobalVariables.LOCALE), object : BodyCallback<Any> {
            // The response body is ignored; any success just switches the view to its success
            // state.
            override fun onSuccess(result: Any?) = runOnActivity {
                forgetPWView.stopLoading()
                forgetPWView.showSuccessfulStaus()
            }

            override fun onError() = runOnActivity {
                forgetPWView.stopLoading()
                // onError carries no detail, so every failure shows the same technical message.
                forgetPWView.changeWarningStatus(false, getString(R.string.login_error_technical))
            }
        })
    }

    override fun onBackClick(view: View) = dismiss()
}
