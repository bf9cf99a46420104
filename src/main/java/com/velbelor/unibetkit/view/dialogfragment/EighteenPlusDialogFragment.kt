/*
 * createInstance stores newUser in the arguments; onViewCreated picks the message from it and
 * wires two buttons that both end in dismiss. The overridden dismiss then tells the
 * EighteenPlusDoneListener that the activity hands out as a view model through
 * TypedViewModelProvider.
 */
package com.velbelor.unibetkit.view.dialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.unibetenum.VelbelorDeepLink
import com.velbelor.unibetkit.util.extensions.runOnBaseActivity
import com.velbelor.unibetkit.view.nafbase.interfaces.TypedViewModelProvider

/**
 * The 18+ ID check after login or registration: the customer's ID is not verified yet. Verify
 * opens the verification page; either button closes the dialog and tells the host's
 * EighteenPlusDoneListener.
 */
class EighteenPlusDialogFragment : BaseDialogFragment() {

    /**
     * Resolved on first use, which is the first dismiss, and then kept even when null; null when
     * the activity is not a TypedViewModelProvider or has no such view model.
     */
    private val eighteenPlusDoneListener: EighteenPlusDoneListener? by lazy {
        (activity as? TypedViewModelProvider)?.getViewModel(EighteenPlusDoneListener::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_eighteen_plus, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back and outside taps no longer close it, so the two buttons, both through dismiss, are
        // the way out and the listener is told.
        isCancelable = false
        val newUser = arguments?.getBoolean(ARG_NEW_USER) ?: false
        view.findViewById<TextView>(R.id.eighteen_plus_message)
            .setText(if (newUser) R.string.eighteen_plus_message_new_user else R.string.eighteen_plus_message_existing_user)
        view.findViewById<View>(R.id.eighteen_plus_verify_btn).setOnClickListener {
            runOnBaseActivity { openWebView(VelbelorDeepLink.VERIFYACCOUNT, false) }
            dismiss()
        }
        view.findViewById<View>(R.id.eighteen_plus_later_btn).setOnClickListener { dismiss() }
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss, so the listener hears once the dialog is closing;
        // dismissAllowingStateLoss does not pass through here.
        eighteenPlusDoneListener?.postEighteenPlusDialog()
    }

    companion object {
        private const val ARG_NEW_USER = "new_user"

        @JvmStatic
        val TAG: String = EighteenPlusDialogFragment::class.java.simpleName

        /**
         * newUser: just registered (the newUserEighteenPlus step) rather than logged in.
         */
        @JvmStatic
        fun createInstance(newUser: Boolean) = EighteenPlusDialogFragment().apply {
            // The framework restores the arguments when the fragment is recreated, which a
            // constructor field would not survive.
            arguments = Bundle().apply { putBoolean(ARG_NEW_USER, newUser) }
        }
    }
}
