package com.velbelor.unibetkit.view.activity;

import android.content.DialogInterface;

/**
 * Click listener that passes the dialog and button to BaseActivity$10's first onError handler.
 */
public final class _$$Lambda$BaseActivity$10$zuXOcQTr70Xe0OmOs0wN8QieSwE implements DialogInterface.OnClickListener {
    private final BaseActivity$10 f$0;

    public _$$Lambda$BaseActivity$10$zuXOcQTr70Xe0OmOs0wN8QieSwE(BaseActivity$10 outer) {
        this.f$0 = outer;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.f$0._lambda$onError$0$BaseActivity$10(dialogInterface, i);
    }
}
