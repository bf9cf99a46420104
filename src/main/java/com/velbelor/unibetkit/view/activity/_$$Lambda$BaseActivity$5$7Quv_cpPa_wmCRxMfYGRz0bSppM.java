package com.velbelor.unibetkit.view.activity;

import android.content.DialogInterface;

/**
 * Click listener that passes the dialog and button to BaseActivity$5's onError handler.
 */
public final class _$$Lambda$BaseActivity$5$7Quv_cpPa_wmCRxMfYGRz0bSppM implements DialogInterface.OnClickListener {
    private final BaseActivity$5 f$0;

    public _$$Lambda$BaseActivity$5$7Quv_cpPa_wmCRxMfYGRz0bSppM(BaseActivity$5 outer) {
        this.f$0 = outer;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.f$0._lambda$onError$0$BaseActivity$5(dialogInterface, i);
    }
}
