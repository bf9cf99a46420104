package com.velbelor.unibetkit.view.activity;

import android.content.DialogInterface;

import com.velbelor.unibetkit.api.models.request.DepositLimitsModel;

/**
 * Click listener that passes the captured DepositLimitsModel, plus the dialog and button, to
 * BaseActivity$10's onError handler.
 */
public final class _$$Lambda$BaseActivity$10$MDdHsiQbu_eFzf8mrGziqgKHNKg implements DialogInterface.OnClickListener {
    private final DepositLimitsModel f$1;
    private final BaseActivity$10 f$0;

    public _$$Lambda$BaseActivity$10$MDdHsiQbu_eFzf8mrGziqgKHNKg(BaseActivity$10 outer, DepositLimitsModel depositLimitsModel) {
        this.f$0 = outer;
        this.f$1 = depositLimitsModel;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.f$0._lambda$onError$1$BaseActivity$10(this.f$1, dialogInterface, i);
    }
}
