package com.velbelor.unibetkit.view.activity;

import android.content.DialogInterface;

/**
 * Click listener that passes the dialog and button to BaseActivity$11's first onError handler.
 */
public final class _$$Lambda$BaseActivity$11$0Koyjx43648xnffyCGx8hLPFrio implements DialogInterface.OnClickListener {
    private final BaseActivity$11 f$0;

    public _$$Lambda$BaseActivity$11$0Koyjx43648xnffyCGx8hLPFrio(BaseActivity$11 outer) {
        this.f$0 = outer;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.f$0._lambda$onError$0$BaseActivity$11(dialogInterface, i);
    }
}
