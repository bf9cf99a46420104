/*
 * Connects the change-deposit-limit dialog views to ChangeDepositLimitViewModel. Three LiveData
 * values (the amount button list, the typed amount and its validity) are observed and pushed into
 * the views, and typing in the amount field is written back into the amount LiveData. Every change
 * only sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears
 * those bits under the lock and re-reads only the values whose bits are set. Clicks on the confirm
 * label go through one callback object into onSubmitClicked.
 */
package com.velbelor.unibetkit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.velbelor.unibetkit.BR;
import com.velbelor.unibetkit.R;

public class DialogChangeDepositLimitBindingImpl extends DialogChangeDepositLimitBinding implements com.velbelor.unibetkit.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // sViewsWithIds maps layout ids to slots 4 to 9 of the bindings array. Slots 0 to 3 (root,
        // amount container, amount field, confirm label) are found through binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.label_header_change_deposit_limit, 4);
        sViewsWithIds.put(R.id.scoll_view, 5);
        sViewsWithIds.put(R.id.container_change_deposit_limit_description, 6);
        sViewsWithIds.put(R.id.text_deposit_limit_description, 7);
        sViewsWithIds.put(R.id.text_deposit_limit_message, 8);
        sViewsWithIds.put(R.id.text_deposit_custom_amount, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The single click callback, with source id 1. It is created once in the constructor and
     * attached to the confirm label only during a full refresh.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // bit set of bindings that still have to be executed
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogChangeDepositLimitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover the highest index used, 9, plus one. The filled array is then unpacked
        // by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DialogChangeDepositLimitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed LiveData fields, which use ids 0 to 2 in onFieldChange
        // and updateLiveDataRegistration.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (com.lorveren.kindredkit.widget.textview.KindredFontTextView) bindings[3]
            , (com.lorveren.kindredkit.widget.textview.KindredFontTextView) bindings[4]
            , (android.widget.ScrollView) bindings[5]
            , (com.lorveren.kindredkit.widget.textview.KindredFontTextView) bindings[9]
            , (com.lorveren.kindredkit.widget.textview.KindredFontTextView) bindings[7]
            , (com.lorveren.kindredkit.widget.textview.KindredFontTextView) bindings[8]
            );
        // Clears the binding tags on the tag-located views once they are mapped, so the views no
        // longer carry them.
        this.containerDepositAmount.setTag(null);
        this.fieldChangeDepositLimitValue.setTag(null);
        this.labelChangeDepositLimitConfirm.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.velbelor.unibetkit.generated.callback.OnClickListener(this, 1);
        // Schedules the first binding pass. Without it no view would receive values or listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit layout: 0x1 amount list, 0x2 amount, 0x4 validity, 0x8 view model, 0x10 full
                // refresh. Setting only 0x10 is enough because every mask tested in
                // executeBindings includes it, so all blocks run, including the one-time listener
                // setup.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is known here. Any other id returns false and changes
        // nothing.
        if (BR.viewModel == variableId) {
            setViewModel((com.velbelor.unibetkit.view.dialogfragment.deposit.viewmodel.ChangeDepositLimitViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.velbelor.unibetkit.view.dialogfragment.deposit.viewmodel.ChangeDepositLimitViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in masks 0x19, 0x1a and 0x1c, so a new view model re-reads all three
            // LiveData and re-registers observers on them. It does not re-attach listeners, since
            // 0x10 is not set.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 is the amount list, 1
        // the amount, 2 the validity. Unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDepositAmountsAndCurrency((androidx.lifecycle.MutableLiveData<com.velbelor.unibetkit.view.dialogfragment.deposit.model.ChangeDepositAmountList>) object, fieldId);
            case 1 :
                return onChangeViewModelAmount((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelIsAmountValid((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDepositAmountsAndCurrency(androidx.lifecycle.MutableLiveData<com.velbelor.unibetkit.view.dialogfragment.deposit.model.ChangeDepositAmountList> ViewModelDepositAmountsAndCurrency, int fieldId) {
        // Only a whole-value change counts. Any other field id returns false and sets no bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAmount(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAmount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // For example, an amount update sets 0x2. Only the 0x1a read block and the
                    // setText step test that bit, so the list and validity are not re-read.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsAmountValid(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelIsAmountValid, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing the bits together under the lock means changes arriving during
            // this pass set fresh bits for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        // The view model and its LiveData are read outside the lock. With a null view model, every
        // local stays null or false.
        com.velbelor.unibetkit.view.dialogfragment.deposit.viewmodel.ChangeDepositLimitViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAmount = null;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelIsAmountValid = null;
        java.lang.String viewModelAmountGetValue = null;
        com.velbelor.unibetkit.view.dialogfragment.deposit.model.ChangeDepositAmountList ViewModelDepositAmountsAndCurrencyGetValue = null;
        androidx.lifecycle.MutableLiveData<com.velbelor.unibetkit.view.dialogfragment.deposit.model.ChangeDepositAmountList> ViewModelDepositAmountsAndCurrency = null;
        boolean viewModelIsAmountValidGetValue = false;

        // 0x1f is the union of all bits, so nothing is read unless at least one change is pending.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.depositAmountsAndCurrency
                        ViewModelDepositAmountsAndCurrency = viewModel.getDepositAmountsAndCurrency();
                    }
                    // Registers slot 0 on the current LiveData, replacing any earlier one. Passing
                    // null when the view model is absent drops the observer.
                    updateLiveDataRegistration(0, ViewModelDepositAmountsAndCurrency);


                    if (ViewModelDepositAmountsAndCurrency != null) {
                        // read viewModel.depositAmountsAndCurrency.getValue()
                        ViewModelDepositAmountsAndCurrencyGetValue = ViewModelDepositAmountsAndCurrency.getValue();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.amount
                        ViewModelAmount = viewModel.getAmount();
                    }
                    updateLiveDataRegistration(1, ViewModelAmount);


                    if (ViewModelAmount != null) {
                        // read viewModel.amount.getValue()
                        viewModelAmountGetValue = ViewModelAmount.getValue();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isAmountValid
                        ViewModelIsAmountValid = viewModel.isAmountValid();
                    }
                    updateLiveDataRegistration(2, ViewModelIsAmountValid);


                    // safeUnbox turns a null validity value into false, so the confirm label
                    // receives false until the mediator has produced a value.
                    if (ViewModelIsAmountValid != null) {
                        // read viewModel.isAmountValid.getValue()
                        viewModelIsAmountValidGetValue = ViewDataBinding.safeUnbox(ViewModelIsAmountValid.getValue());
                    }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The amount list may be null here when the view model or its value is missing, and
            // the adapter receives it as is.
            com.velbelor.unibetkit.view.dialogfragment.deposit.utils.BindingAdaptersKt.addDepositAmountButtonList(this.containerDepositAmount, ViewModelDepositAmountsAndCurrencyGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Runs after every amount change, including ones the text field caused itself through
            // the inverse listener. TextViewBindingAdapter.setText leaves the field untouched when
            // the text already matches, which stops the write-back loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fieldChangeDepositLimitValue, viewModelAmountGetValue);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Installed only on a full refresh (0x10), because the watcher and the click listener
            // do not depend on the view model. Both read mViewModel only when they fire.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.fieldChangeDepositLimitValue, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, fieldChangeDepositLimitValueandroidTextAttrChanged);
            this.labelChangeDepositLimitConfirm.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Bit 0x4 or a new view model re-evaluates the confirm label from the validity value.
            com.velbelor.unibetkit.view.dialogfragment.deposit.utils.BindingAdaptersKt.enable(this.labelChangeDepositLimitConfirm, viewModelIsAmountValidGetValue);
        }
    }
    /**
     * Only source id 1 exists in this class, so sourceId is not checked. With no view model set,
     * the click is ignored.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel
        com.velbelor.unibetkit.view.dialogfragment.deposit.viewmodel.ChangeDepositLimitViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onSubmitClicked();
        }
    }
    /**
     * Invoked by the text watcher after each edit. It writes the field's current string into
     * viewModel.amount with setValue, which must run on the main thread, as text watcher callbacks
     * do. The resulting LiveData change sets bit 0x2 and schedules a rebind that writes the same
     * text back.
     */
    private InverseBindingListener fieldChangeDepositLimitValueandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.amount.set((java.lang.String) callbackArg_0)
            //         is viewModel.amount.set((java.lang.String) androidx.databinding.adapters.TextViewBindingAdapter.getTextString(fieldChangeDepositLimitValue))
            // viewModel.amount
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAmount = null;
            // viewModel.amount != null
            boolean viewModelAmountJavaLangObjectNull = false;
            // viewModel
            com.velbelor.unibetkit.view.dialogfragment.deposit.viewmodel.ChangeDepositLimitViewModel viewModel = mViewModel;
            // fieldChangeDepositLimitValue.getTextString()
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(fieldChangeDepositLimitValue);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            // If the view model or its amount LiveData is null, the edit is dropped and the view
            // model never sees it.
            if (viewModelJavaLangObjectNull) {




                viewModelAmount = viewModel.getAmount();

                viewModelAmountJavaLangObjectNull = (viewModelAmount) != (null);
                if (viewModelAmountJavaLangObjectNull) {




                    viewModelAmount.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
}
