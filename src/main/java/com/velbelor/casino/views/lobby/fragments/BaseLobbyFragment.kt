/*
 * Base for lobby screens that refresh when the lobby reloads, with a shortcut to the running
 * VelbelorApplication.
 */
package com.velbelor.casino.views.lobby.fragments

import com.velbelor.unibetkit.app.VelbelorApplication
import com.velbelor.unibetkit.view.fragment.BaseFragment

/**
 * The lobby's menu screens: the lobby tells them when its data has been reloaded.
 */
abstract class BaseLobbyFragment : BaseFragment() {

    abstract fun notifyDataReloaded()

    /**
     * Resolved on every read through requireContext(), so reading it while the fragment is
     * detached throws IllegalStateException.
     */
    protected val applicationContext: VelbelorApplication
        get() = VelbelorApplication.getVelbelorApplication(requireContext())
}
