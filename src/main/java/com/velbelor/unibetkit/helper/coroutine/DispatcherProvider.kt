package com.velbelor.unibetkit.helper.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Supplies the coroutine dispatchers, defaulting to the standard [Dispatchers].
 */
interface DispatcherProvider {
    /**
     * Implementations can override single methods, for example to supply a test dispatcher.
     */
    fun main(): CoroutineDispatcher = Dispatchers.Main
    fun io(): CoroutineDispatcher = Dispatchers.IO
    fun default(): CoroutineDispatcher = Dispatchers.Default
    fun unconfined(): CoroutineDispatcher = Dispatchers.Unconfined
}
