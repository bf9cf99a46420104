/*
 * Maps the kit's two dialog layouts to their generated binding classes. A static table turns a
 * resource layout id into a local number, and getDataBinder then checks the root view's tag
 * against that layout's expected tag before it builds the binding. A layout that the table does
 * not hold yields null.
 */
package com.velbelor.unibetkit;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velbelor.unibetkit.databinding.DialogChangeDepositLimitBindingImpl;
import com.velbelor.unibetkit.databinding.DialogConfirmDepositLimitBindingImpl;

/**
 * The kit's data-binding layouts and their bindings. A layout's root carries the tag
 * "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_DIALOGCHANGEDEPOSITLIMIT = 1;

    private static final int LAYOUT_DIALOGCONFIRMDEPOSITLIMIT = 2;

    /**
     * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
     * getDataBinder reads 0 as a layout that is not one of these.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velbelor.unibetkit.R.layout.dialog_change_deposit_limit, LAYOUT_DIALOGCHANGEDEPOSITLIMIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.velbelor.unibetkit.R.layout.dialog_confirm_deposit_limit, LAYOUT_DIALOGCONFIRMDEPOSITLIMIT);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                // A known layout whose root has no tag fails loudly here rather than returning
                // null.
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_DIALOGCHANGEDEPOSITLIMIT: {
                    // Only the exact tag is accepted. For example, a root tagged
                    // "layout/dialog_change_deposit_limit_1" throws below.
                    if ("layout/dialog_change_deposit_limit_0".equals(tag)) {
                        return new DialogChangeDepositLimitBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_change_deposit_limit is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGCONFIRMDEPOSITLIMIT: {
                    if ("layout/dialog_confirm_deposit_limit_0".equals(tag)) {
                        return new DialogConfirmDepositLimitBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_confirm_deposit_limit is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }
}
