/*
 * Because the class is sealed, a when over status needs no else branch.
 */
package com.velbelor.unibetkit.view.nafbase.helper

/**
 * Outcome of a call wrapped in [DataResponse].
 */
sealed class Event {
    object Success : Event()
    class Error(val message: String?, val code: Int) : Event()
}
