/*
 * Each dismissLogin sets Unit again, which LiveData still dispatches; an observer added later also
 * gets the last value, and setValue must run on the main thread.
 */
package com.velbelor.unibetkit.view.authentication

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared through the activity: tells the screen behind the login dialog that the dialog closed.
 */
class SharedLoginViewModel : ViewModel() {
    private val _loginDismissed = MutableLiveData<Unit>()
    val loginDismissed: LiveData<Unit> = _loginDismissed

    fun dismissLogin() {
        _loginDismissed.value = Unit
    }
}
