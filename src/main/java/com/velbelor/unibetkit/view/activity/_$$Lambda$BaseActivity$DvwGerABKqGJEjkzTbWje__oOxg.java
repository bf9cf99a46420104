package com.velbelor.unibetkit.view.activity;

import android.content.DialogInterface;

/**
 * Click listener that passes the dialog and button to the activity's terms-and-conditions error
 * handler.
 */
public final class _$$Lambda$BaseActivity$DvwGerABKqGJEjkzTbWje__oOxg implements DialogInterface.OnClickListener {
    private final BaseActivity f$0;

    public _$$Lambda$BaseActivity$DvwGerABKqGJEjkzTbWje__oOxg(BaseActivity baseActivity) {
        this.f$0 = baseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.f$0._lambda$initTermsAndConditionsErrorDialog$0$BaseActivity(dialogInterface, i);
    }
}
