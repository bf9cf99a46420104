/*
 * Binds the confirm-deposit-limit dialog views to ConfirmDepositLimitViewModel. One observed
 * LiveData supplies the limit description text, and a proof link is read whenever the view model
 * changes. The confirm and return labels route clicks to onConfirmClicked and onReturnClicked.
 * Changes only set bits in mDirtyFlags and schedule a rebind; executeBindings clears the bits
 * under the lock and refreshes just the views those bits cover.
 */
package com.velbelor.unibetkit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorveren.kindredkit.util.extensions.Link;
import com.velbelor.unibetkit.BR;
import com.velbelor.unibetkit.R;

public class DialogConfirmDepositLimitBindingImpl extends DialogConfirmDepositLimitBinding implements com.velbelor.unibetkit.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 5 to 7 are found by id. Slots 0 to 4 (root, description, confirmation, confirm
        // label, return label) are found by binding tags, which are cleared afterwards.
        sViewsWithIds.put(R.id.label_header_confirm_deposit_limit, 5);
        sViewsWithIds.put(R.id.container_confirm_deposit_limit_description, 6);
        sViewsWithIds.put(R.id.text_deposit_limit_next, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Two click callbacks, with source ids 1 and 2, share one dispatch method below.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // bit set of bindings that still have to be executed
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogConfirmDepositLimitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, for indices 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogConfirmDepositLimitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observed field: the description LiveData in slot 0.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.lorveren.kindredkit.widget.textview.KindredFontTextView) bindings[3]
            , (com.lorveren.kindredkit.widget.textview.KindredFontTextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            );
        this.labelConfirmDepositLimitConfirm.setTag(null);
        this.labelConfirmDepositLimitReturn.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textDepositLimitConfirmation.setTag(null);
        this.textDepositLimitDescription.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.velbelor.unibetkit.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.velbelor.unibetkit.generated.callback.OnClickListener(this, 2);
        // Triggers the first binding pass, which attaches both click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 description value, 0x2 view model, 0x4 full refresh. Setting 0x4 alone
                // is enough because every mask tested in executeBindings includes it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id is rejected with false.
        if (BR.viewModel == variableId) {
            setViewModel((com.velbelor.unibetkit.view.dialogfragment.deposit.viewmodel.ConfirmDepositLimitViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.velbelor.unibetkit.view.dialogfragment.deposit.viewmodel.ConfirmDepositLimitViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is in masks 0x7 and 0x6, so a new view model re-reads the description and
            // the proof link. It does not re-attach the click listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDepositLimitDescription((androidx.lifecycle.MutableLiveData<com.velbelor.unibetkit.view.dialogfragment.deposit.model.DepositLimitDescription>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDepositLimitDescription(androidx.lifecycle.MutableLiveData<com.velbelor.unibetkit.view.dialogfragment.deposit.model.DepositLimitDescription> ViewModelDepositLimitDescription, int fieldId) {
        // Only a whole-value change sets bit 0x1.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits together under the lock means a change arriving during
            // this pass triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<com.velbelor.unibetkit.view.dialogfragment.deposit.model.DepositLimitDescription> ViewModelDepositLimitDescription = null;
        com.velbelor.unibetkit.view.dialogfragment.deposit.viewmodel.ConfirmDepositLimitViewModel viewModel = mViewModel;
        Link viewModelProofLink = null;
        com.velbelor.unibetkit.view.dialogfragment.deposit.model.DepositLimitDescription ViewModelDepositLimitDescriptionGetValue = null;

        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x7L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.depositLimitDescription
                        ViewModelDepositLimitDescription = viewModel.getDepositLimitDescription();
                    }
                    // Observes the current description LiveData. A null view model passes null,
                    // which removes any earlier observer.
                    updateLiveDataRegistration(0, ViewModelDepositLimitDescription);


                    if (ViewModelDepositLimitDescription != null) {
                        // read viewModel.depositLimitDescription.getValue()
                        ViewModelDepositLimitDescriptionGetValue = ViewModelDepositLimitDescription.getValue();
                    }
            }
            // The proof link is not observed. A description update (0x1 only) skips this block, so
            // the link is refreshed only by a new view model or a full refresh.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.proofLink
                        viewModelProofLink = viewModel.getProofLink();
                    }
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The listeners are set once. They read mViewModel at click time, so they need no
            // refresh when the view model changes.
            this.labelConfirmDepositLimitConfirm.setOnClickListener(mCallback1);
            this.labelConfirmDepositLimitReturn.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // viewModelProofLink may be null when no view model is set, and it is passed to
            // initLink as is.
            com.lorveren.kindredkit.util.extensions.TextViewKt.initLink(this.textDepositLimitConfirmation, viewModelProofLink, 0);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: the description LiveData emits, so bit 0x1 is set. Only this call and the
            // re-read above run; the listeners and the link stay as they were.
            com.velbelor.unibetkit.view.dialogfragment.deposit.utils.BindingAdaptersKt.setDepositLimitDescription(this.textDepositLimitDescription, ViewModelDepositLimitDescriptionGetValue);
        }
    }
    // sourceId 1 is the confirm label, sourceId 2 the return label
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Any other source id falls through and does nothing. With no view model, either click is
        // ignored.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.velbelor.unibetkit.view.dialogfragment.deposit.viewmodel.ConfirmDepositLimitViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onConfirmClicked();
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.velbelor.unibetkit.view.dialogfragment.deposit.viewmodel.ConfirmDepositLimitViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onReturnClicked();
                }
                break;
            }
        }
    }
}
