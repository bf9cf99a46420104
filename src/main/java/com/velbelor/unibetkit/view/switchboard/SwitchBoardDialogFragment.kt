/*
 * Shows a single-choice dialog of every environment, with the current one checked. Picking a
 * different entry stores it, logs out, rebuilds both API clients with the cookies held after
 * logout, and relaunches the launcher activity in a fresh task. Picking the current entry only
 * closes the dialog.
 */
package com.velbelor.unibetkit.view.switchboard

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.api.ApiVelbelorFactory
import com.velbelor.unibetkit.api.casino.CasinoAPIFactory
import com.velbelor.unibetkit.app.VelbelorAppConfigureManager
import com.velbelor.unibetkit.global.GlobalVariables

/**
 * Chooses the environment the app talks to. Choosing another one ends the session, rebuilds the
 * API clients and starts the app again from its launcher screen.
 */
class SwitchBoardDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val manager = VelbelorAppConfigureManager.getInstance()
        val environments = VelbelorAppConfigureManager.Environment.values()
        // The items are the enum names in declaration order, so which indexes the same array. If
        // the current environment isn't found, indexOf gives -1 and no item is checked.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.switchboard_title)
            .setSingleChoiceItems(environments.map { it.name }.toTypedArray(), environments.indexOf(manager.environment)) { _, which ->
                if (environments[which] != manager.environment) switchTo(environments[which])
                // Runs on every tap, whether or not the environment changed.
                dismiss()
            }
            .setNegativeButton(R.string.alert_btn_cancel, null)
            .create()
    }

    private fun switchTo(environment: VelbelorAppConfigureManager.Environment) {
        // The new environment is stored first, then the session ends, then both clients are
        // rebuilt with the cookies read after logout.
        VelbelorAppConfigureManager.getInstance().environment = environment
        GlobalVariables.logout()
        ApiVelbelorFactory.resetApiClientWithCookies(GlobalVariables.getCookie())
        CasinoAPIFactory.resetApiClientWithCookies(GlobalVariables.getCookie())
        val context = requireContext()
        // If getLaunchIntentForPackage returns null, the app doesn't restart. NEW_TASK with
        // CLEAR_TASK removes the existing activities, so the app starts again from its launcher
        // screen.
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }
}
