package com.velbelor.unibetkit.view.activity;

import android.content.DialogInterface;

/**
 * Click listener that passes the dialog and button to the activity's technical-error dialog
 * handler.
 */
public final class _$$Lambda$BaseActivity$OD5chKj2n32monewg_NKMhHWkHw implements DialogInterface.OnClickListener {
    private final BaseActivity f$0;

    public _$$Lambda$BaseActivity$OD5chKj2n32monewg_NKMhHWkHw(BaseActivity baseActivity) {
        this.f$0 = baseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.f$0._lambda$showTechnicalErrorAlertDialog$1$BaseActivity(dialogInterface, i);
    }
}
