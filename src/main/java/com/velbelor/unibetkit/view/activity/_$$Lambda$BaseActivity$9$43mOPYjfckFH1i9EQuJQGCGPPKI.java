package com.velbelor.unibetkit.view.activity;

import android.content.DialogInterface;

/**
 * Click listener that passes the captured int and boolean, then the dialog and button, to
 * BaseActivity$9's onError handler.
 */
public final class _$$Lambda$BaseActivity$9$43mOPYjfckFH1i9EQuJQGCGPPKI implements DialogInterface.OnClickListener {
    private final int f$1;
    private final boolean f$2;
    private final BaseActivity$9 f$0;

    public _$$Lambda$BaseActivity$9$43mOPYjfckFH1i9EQuJQGCGPPKI(BaseActivity$9 outer, int i, boolean z) {
        this.f$0 = outer;
        this.f$1 = i;
        this.f$2 = z;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.f$0._lambda$onError$0$BaseActivity$9(this.f$1, this.f$2, dialogInterface, i);
    }
}
