/*
 * Hosts the deposit limit dialogs and carries out what they request through the shared
 * DepositLimitReminderViewModel, which the fragments reach through the same activity scope. It
 * shows the change dialog on first creation and the confirm dialog for each non-null limit. It
 * opens non-null URLs in a custom tab and finishes on any close event.
 */
package com.velbelor.unibetkit.view.dialogfragment.deposit.view

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.lorveren.kindredkit.util.extensions.showDialogFragment
import com.lorveren.kindredkit.widget.customtabs.CustomTabActivityHelper
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.util.VelbelorContextWrapper
import com.velbelor.unibetkit.view.dialogfragment.deposit.viewmodel.shared.DepositLimitReminderViewModel

class DepositLimitReminderActivity : AppCompatActivity() {

    private val viewModel by lazy {
        ViewModelProviders.of(this).get(DepositLimitReminderViewModel::class.java)
    }


    private fun initObservers() {
        viewModel.showDepositLimitConfirmDialog.observe(this, Observer {
            it ?: return@Observer
            showConfirmDepositDialog(it)
            // Reported back after the dialog is shown, as openUrl does below with urlOpened.
            viewModel.confirmShown()
        })
        viewModel.openUrl.observe(this, Observer {
            it ?: return@Observer
            CustomTabActivityHelper.openCustomTab(this, it)
            viewModel.urlOpened()
        })

        viewModel.close.observe(this, Observer {
            finish()
        })
    }

    private fun showChangeDepositDialog() {
        showDialogFragment(ChangeDepositLimitFragment.createInstance(), ChangeDepositLimitFragment.TAG)
    }

    private fun showConfirmDepositDialog(depositLimit: Double) {
        showDialogFragment(ConfirmDepositLimitFragment.createInstance(depositLimit), ConfirmDepositLimitFragment.TAG, false)
    }

    override fun attachBaseContext(newBase: Context) {
        // Every view inflation and resource lookup in this activity goes through the context
        // wrapped with GlobalVariables.LOCALE.
        super.attachBaseContext(VelbelorContextWrapper.wrap(newBase, GlobalVariables.LOCALE))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A recreated activity gets its dialogs back from the fragment manager.
        if (savedInstanceState == null) showChangeDepositDialog()
        // Registering after the dialog is shown loses nothing. LiveData delivers only while the
        // activity is at least started, and it then hands each observer the latest value.
        initObservers()
    }

    companion object {
        const val REQUEST_CODE = 720
    }
}
