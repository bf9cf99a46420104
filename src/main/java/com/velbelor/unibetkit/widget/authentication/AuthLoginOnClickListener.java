/*
 * Callbacks from the login view. Each passes the tapped view, except BankID login and errors.
 */
package com.velbelor.unibetkit.widget.authentication;

import android.view.View;

/**
 * The actions of an AuthLoginView, handled by the screen hosting it.
 */
public interface AuthLoginOnClickListener {
    void onLoginClick(View view);

    void onRegisterClick(View view);

    void onForgotPasswordClick(View view);

    void onForgotUsernameClick(View view);

    /**
     * The stored username was cleared from the form.
     */
    void onNotMeClick(View view);

    void onLoginWithBankIDClick();

    /**
     * Reports a failure with a numeric code and a message.
     */
    void onError(int errorCode, String errorMessage);
}
