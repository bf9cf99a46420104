/*
 * Shows a non-cancelable dialog whose layout binds to a fragment-scoped view model built from the
 * deposit_amounts string array. The dialog does not open the confirm step itself. When
 * launchConfirm emits a non-null value, the fragment hands it to the activity-scoped
 * DepositLimitReminderViewModel and then calls confirmLaunched, so the hosting activity decides
 * what comes next.
 */
package com.velbelor.unibetkit.view.dialogfragment.deposit.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.databinding.DialogChangeDepositLimitBinding
import com.velbelor.unibetkit.view.dialogfragment.BaseDialogFragment
import com.velbelor.unibetkit.view.dialogfragment.deposit.viewmodel.ChangeDepositLimitViewModel
import com.velbelor.unibetkit.view.dialogfragment.deposit.viewmodel.ChangeDepositLimitViewModelFactory
import com.velbelor.unibetkit.view.dialogfragment.deposit.viewmodel.shared.DepositLimitReminderViewModel
import kotlin.jvm.JvmStatic

class ChangeDepositLimitFragment : BaseDialogFragment() {

    /**
     * Lazy so that resources is only read once the fragment is attached. The factory and its
     * amounts are used only when this fragment has no view model yet, so a retained instance keeps
     * the array it was first built with.
     */
    private val changeDepositViewModel by lazy {
        val depositsAmounts = resources.getStringArray(R.array.deposit_amounts)
        ViewModelProviders.of(this, ChangeDepositLimitViewModelFactory(depositsAmounts))
                .get(ChangeDepositLimitViewModel::class.java)
    }

    // Shared with the hosting activity
    private val reminderViewModel by lazy {
        // Scoped to the activity, so this is the same instance the host gets from
        // ViewModelProviders.of(activity). A detached fragment has no activity, and this throws.
        activity?.let {
            ViewModelProviders.of(it).get(DepositLimitReminderViewModel::class.java)
        } ?: throw Exception()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return DialogChangeDepositLimitBinding.inflate(inflater, container, false).apply {
            viewModel = changeDepositViewModel
            lifecycleOwner = this@ChangeDepositLimitFragment.viewLifecycleOwner
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false
        changeDepositViewModel.launchConfirm.observe(this, Observer {
            // Null values are skipped, and each non-null one is forwarded once before
            // confirmLaunched is called.
            it ?: return@Observer
            reminderViewModel.showConfirm(it)
            changeDepositViewModel.confirmLaunched()
        })
    }

    companion object {

        @JvmStatic
        val TAG: String = ChangeDepositLimitFragment::class.java.simpleName

        @JvmStatic
        fun createInstance(): ChangeDepositLimitFragment {
            return ChangeDepositLimitFragment()
        }
    }
}
