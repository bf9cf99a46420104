package com.velbelor.unibetkit.view.activity;

import com.velbelor.unibetkit.view.dialogfragment.MultipleDepositLimitDialogFragment;

/**
 * Passes the three limit amounts, in the same order, to the activity's multiple deposit-limit
 * handler.
 */
public final class _$$Lambda$BaseActivity$eV7RgrL45EdQPi9rySktB9Xzh8Q implements MultipleDepositLimitDialogFragment.DepositLimitDialogCallback {
    private final BaseActivity f$0;

    public _$$Lambda$BaseActivity$eV7RgrL45EdQPi9rySktB9Xzh8Q(BaseActivity baseActivity) {
        this.f$0 = baseActivity;
    }

    @Override
    public final void onSetDepositLimit(double d, double d2, double d3) {
        this.f$0._lambda$createDepositLimitDialog$3$BaseActivity(d, d2, d3);
    }
}
