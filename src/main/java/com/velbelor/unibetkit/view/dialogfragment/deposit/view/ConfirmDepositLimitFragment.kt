/*
 * Shows the second step of the deposit limit flow for one amount that arrives through the
 * arguments bundle. A fragment-scoped ConfirmDepositLimitViewModel, built from that amount, drives
 * the bound layout and exposes four events, and the fragment turns each into an action. URL
 * requests and closing go to the activity-scoped DepositLimitReminderViewModel, errors show a
 * network alert whose button also closes, and dismiss closes only this dialog. createInstance must
 * be used so that the amount is in the bundle.
 */
package com.velbelor.unibetkit.view.dialogfragment.deposit.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.velbelor.unibetkit.databinding.DialogConfirmDepositLimitBinding
import com.velbelor.unibetkit.util.extensions.showNetworkAlert
import com.velbelor.unibetkit.view.dialogfragment.BaseDialogFragment
import com.velbelor.unibetkit.view.dialogfragment.deposit.viewmodel.ConfirmDepositLimitViewModel
import com.velbelor.unibetkit.view.dialogfragment.deposit.viewmodel.ConfirmDepositLimitViewModelFactory
import com.velbelor.unibetkit.view.dialogfragment.deposit.viewmodel.shared.DepositLimitReminderViewModel
import kotlin.jvm.JvmStatic

class ConfirmDepositLimitFragment : BaseDialogFragment() {

    /**
     * This is null when the fragment has no arguments. With arguments but no key, getDouble gives
     * 0.0. The nullable value goes to the factory unchanged.
     */
    private val depositAmount by lazy {
        arguments?.getDouble(KEY_DEPOSIT_LIMIT)
    }

    // Shared with the hosting activity
    private val reminderViewModel by lazy {
        // This is the same activity-scoped instance the host activity observes, and it throws if
        // the fragment is not attached.
        activity?.let {
            ViewModelProviders.of(it).get(DepositLimitReminderViewModel::class.java)
        } ?: throw Exception()
    }

    private val confirmDepositLimitViewModel by lazy {
        ViewModelProviders.of(this, ConfirmDepositLimitViewModelFactory(depositAmount))
                .get(ConfirmDepositLimitViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return DialogConfirmDepositLimitBinding.inflate(inflater, container, false).apply {
            viewModel = confirmDepositLimitViewModel
            lifecycleOwner = this@ConfirmDepositLimitFragment.viewLifecycleOwner
        }.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        confirmDepositLimitViewModel.openUrl.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            reminderViewModel.loadUrl(it)
            confirmDepositLimitViewModel.urlOpened()
        })

        // This observer and the two below ignore the value and react to every emission, null
        // included.
        confirmDepositLimitViewModel.depositSetError.observe(viewLifecycleOwner, Observer {
            showTechnicalErrorAlert()
        })

        confirmDepositLimitViewModel.depositSetSuccessfully.observe(viewLifecycleOwner, Observer {
            reminderViewModel.close()
        })

        confirmDepositLimitViewModel.dismiss.observe(viewLifecycleOwner, Observer {
            // Closes only this dialog. The activity stays open unless reminderViewModel.close is
            // called.
            dismiss()
        })

    }

    private fun showTechnicalErrorAlert() {
        // Does nothing once the fragment is detached. Tapping the alert button ends the whole flow
        // through the shared view model.
        activity?.showNetworkAlert(DialogInterface.OnClickListener { _, _ -> reminderViewModel.close() })
    }


    companion object {

        @JvmStatic
        val TAG: String = ConfirmDepositLimitFragment::class.java.simpleName
        private const val KEY_DEPOSIT_LIMIT = "depositLimit"

        @JvmStatic
        fun createInstance(depositLimit: Double): ConfirmDepositLimitFragment {
            return ConfirmDepositLimitFragment().apply {
                arguments = Bundle().apply {
                    putDouble(KEY_DEPOSIT_LIMIT, depositLimit)
                }
            }
        }
    }
}
