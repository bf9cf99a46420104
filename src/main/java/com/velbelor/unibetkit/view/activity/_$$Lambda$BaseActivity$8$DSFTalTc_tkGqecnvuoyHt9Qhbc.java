package com.velbelor.unibetkit.view.activity;

import android.content.DialogInterface;

/**
 * Click listener that passes the int captured at construction, then the dialog and button, to
 * BaseActivity$8's onError handler.
 */
public final class _$$Lambda$BaseActivity$8$DSFTalTc_tkGqecnvuoyHt9Qhbc implements DialogInterface.OnClickListener {
    private final int f$1;
    private final BaseActivity$8 f$0;

    public _$$Lambda$BaseActivity$8$DSFTalTc_tkGqecnvuoyHt9Qhbc(BaseActivity$8 outer, int i) {
        this.f$0 = outer;
        this.f$1 = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.f$0._lambda$onError$0$BaseActivity$8(this.f$1, dialogInterface, i);
    }
}
