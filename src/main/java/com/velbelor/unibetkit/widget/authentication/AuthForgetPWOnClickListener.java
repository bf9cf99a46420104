/*
 * Callbacks for the forgotten-password view's send and back buttons.
 */
package com.velbelor.unibetkit.widget.authentication;

import android.view.View;

/**
 * The actions of an AuthForgetPWView, handled by the screen hosting it.
 */
public interface AuthForgetPWOnClickListener {
    /**
     * Send was tapped with a username or email that passed the form's check.
     */
    void onSendClick(View view);

    /**
     * Back was tapped on the forgotten-password form.
     */
    void onBackClick(View view);
}
