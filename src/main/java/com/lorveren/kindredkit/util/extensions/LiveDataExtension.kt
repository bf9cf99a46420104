/*
 * Observes for the owner's lifecycle and passes each emitted value to action.
 */
package com.lorveren.kindredkit.util.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

inline fun <T : Any> LiveData<T>.subscribe(
    viewLifecycleOwner: LifecycleOwner,
    crossinline action: (T) -> Unit,
) = observe(
    viewLifecycleOwner
) { action(it) }
