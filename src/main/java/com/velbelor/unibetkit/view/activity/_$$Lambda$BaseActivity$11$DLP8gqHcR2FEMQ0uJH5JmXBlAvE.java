package com.velbelor.unibetkit.view.activity;

import android.content.DialogInterface;

import com.velbelor.unibetkit.api.models.data.PeriodTypesString;
import com.velbelor.unibetkit.api.models.request.DepositLimitModel;

/**
 * Click listener that passes the captured DepositLimitModel and PeriodTypesString, plus the dialog
 * and button, to BaseActivity$11's second onError handler.
 */
public final class _$$Lambda$BaseActivity$11$DLP8gqHcR2FEMQ0uJH5JmXBlAvE implements DialogInterface.OnClickListener {
    private final DepositLimitModel f$1;
    private final PeriodTypesString f$2;
    private final BaseActivity$11 f$0;

    public _$$Lambda$BaseActivity$11$DLP8gqHcR2FEMQ0uJH5JmXBlAvE(BaseActivity$11 outer, DepositLimitModel depositLimitModel, PeriodTypesString periodTypesString) {
        this.f$0 = outer;
        this.f$1 = depositLimitModel;
        this.f$2 = periodTypesString;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.f$0._lambda$onError$1$BaseActivity$11(this.f$1, this.f$2, dialogInterface, i);
    }
}
