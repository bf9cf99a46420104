/*
 * Binds DispatcherProvider to its default dispatcher implementations for internal use.
 */
package com.velbelor.unibetkit.helper.coroutine

internal class DefaultDispatcherProvider : DispatcherProvider
