/*
 * EighteenPlusDialogFragment casts its activity to this to find its listener.
 */
package com.velbelor.unibetkit.view.nafbase.interfaces

/**
 * Hands out the host's view model of the asked type; null when it has none of that type.
 */
interface TypedViewModelProvider {
    fun <T> getViewModel(tClass: Class<out T>): T?
}
