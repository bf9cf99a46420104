package com.velbelor.unibetkit.view.activity;

import com.velbelor.unibetkit.api.models.data.PeriodTypesString;
import com.velbelor.unibetkit.view.dialogfragment.SingleDepositLimitDialogFragment;

/**
 * Passes a single limit amount and its period, unchanged, to the activity's deposit-limit handler.
 */
public final class _$$Lambda$BaseActivity$WbzNuRawMbBGABiGJKYjIqGJUSI implements SingleDepositLimitDialogFragment.SingleDepositLimitDialogCallback {
    private final BaseActivity f$0;

    public _$$Lambda$BaseActivity$WbzNuRawMbBGABiGJKYjIqGJUSI(BaseActivity baseActivity) {
        this.f$0 = baseActivity;
    }

    @Override
    public final void onSetDepositLimit(double d, PeriodTypesString periodTypesString) {
        this.f$0._lambda$createDepositLimitDialog$2$BaseActivity(d, periodTypesString);
    }
}
