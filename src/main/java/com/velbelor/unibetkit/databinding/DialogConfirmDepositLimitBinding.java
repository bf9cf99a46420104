/*
 * Declares the typed view holder for the confirm-deposit-limit dialog. It holds seven non-null
 * view references, two of them clickable labels, plus a bindable ConfirmDepositLimitViewModel
 * slot. Its inflate and bind helpers all resolve through R.layout.dialog_confirm_deposit_limit, so
 * the framework builds the concrete subclass that owns the binding logic. setViewModel is abstract
 * for that subclass to override.
 */
package com.velbelor.unibetkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorveren.kindredkit.widget.textview.KindredFontTextView;
import com.velbelor.unibetkit.R;
import com.velbelor.unibetkit.view.dialogfragment.deposit.viewmodel.ConfirmDepositLimitViewModel;

public abstract class DialogConfirmDepositLimitBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout containerConfirmDepositLimitDescription;

  @NonNull
  public final KindredFontTextView labelConfirmDepositLimitConfirm;

  @NonNull
  public final KindredFontTextView labelConfirmDepositLimitReturn;

  @NonNull
  public final TextView labelHeaderConfirmDepositLimit;

  @NonNull
  public final TextView textDepositLimitConfirmation;

  @NonNull
  public final TextView textDepositLimitDescription;

  @NonNull
  public final TextView textDepositLimitNext;

  /**
   * Null until setViewModel is called. The subclass reads it on every binding pass and every
   * click, so replacing it redirects later clicks to the new view model.
   */
  @Bindable
  protected ConfirmDepositLimitViewModel mViewModel;

  /**
   * The views arrive already cast and are stored unchanged. _localFieldCount is forwarded so the
   * base class can size its table of observed fields.
   */
  protected DialogConfirmDepositLimitBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout containerConfirmDepositLimitDescription,
      KindredFontTextView labelConfirmDepositLimitConfirm,
      KindredFontTextView labelConfirmDepositLimitReturn, TextView labelHeaderConfirmDepositLimit,
      TextView textDepositLimitConfirmation, TextView textDepositLimitDescription,
      TextView textDepositLimitNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerConfirmDepositLimitDescription = containerConfirmDepositLimitDescription;
    this.labelConfirmDepositLimitConfirm = labelConfirmDepositLimitConfirm;
    this.labelConfirmDepositLimitReturn = labelConfirmDepositLimitReturn;
    this.labelHeaderConfirmDepositLimit = labelHeaderConfirmDepositLimit;
    this.textDepositLimitConfirmation = textDepositLimitConfirmation;
    this.textDepositLimitDescription = textDepositLimitDescription;
    this.textDepositLimitNext = textDepositLimitNext;
  }

  public abstract void setViewModel(@Nullable ConfirmDepositLimitViewModel viewModel);

  @Nullable
  public ConfirmDepositLimitViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DialogConfirmDepositLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so custom adapters registered there apply to this
    // layout too.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogConfirmDepositLimitBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and carries no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogConfirmDepositLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end in inflateInternal keyed by this layout id, which decides the
    // binding class that is instantiated.
    return ViewDataBinding.<DialogConfirmDepositLimitBinding>inflateInternal(inflater, R.layout.dialog_confirm_deposit_limit, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogConfirmDepositLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogConfirmDepositLimitBinding>inflateInternal(inflater, R.layout.dialog_confirm_deposit_limit, null, false, component);
  }

  public static DialogConfirmDepositLimitBinding bind(@NonNull View view) {
    // Expects a view inflated from dialog_confirm_deposit_limit, because the lookup is by that
    // layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogConfirmDepositLimitBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on the framework mapping this layout id to a subclass of this type.
    return (DialogConfirmDepositLimitBinding)bind(component, view, R.layout.dialog_confirm_deposit_limit);
  }
}
