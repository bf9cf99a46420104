/*
 * Declares the typed view holder for the change-deposit-limit dialog layout. It holds nine
 * non-null view references and one bindable view model slot, all filled by a subclass constructor
 * that receives views already looked up. Every static inflate and bind helper ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.dialog_change_deposit_limit, so the
 * framework picks the concrete subclass from the layout resource. setViewModel is abstract so the
 * subclass can mark its bindings dirty and schedule a rebind. getViewModel only returns the stored
 * field.
 */
package com.velbelor.unibetkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorveren.kindredkit.widget.textview.KindredFontTextView;
import com.velbelor.unibetkit.R;
import com.velbelor.unibetkit.view.dialogfragment.deposit.viewmodel.ChangeDepositLimitViewModel;

public abstract class DialogChangeDepositLimitBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout containerChangeDepositLimitDescription;

  @NonNull
  public final LinearLayout containerDepositAmount;

  @NonNull
  public final AppCompatEditText fieldChangeDepositLimitValue;

  @NonNull
  public final KindredFontTextView labelChangeDepositLimitConfirm;

  @NonNull
  public final KindredFontTextView labelHeaderChangeDepositLimit;

  @NonNull
  public final ScrollView scollView;

  @NonNull
  public final KindredFontTextView textDepositCustomAmount;

  @NonNull
  public final KindredFontTextView textDepositLimitDescription;

  @NonNull
  public final KindredFontTextView textDepositLimitMessage;

  /**
   * Holds the view model last passed to setViewModel and stays null until then. The subclass reads
   * it whenever bindings run or a click arrives.
   */
  @Bindable
  protected ChangeDepositLimitViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks. The view
   * arguments are stored exactly as given, in the order the subclass unpacks them from its
   * bindings array.
   */
  protected DialogChangeDepositLimitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout containerChangeDepositLimitDescription, LinearLayout containerDepositAmount,
      AppCompatEditText fieldChangeDepositLimitValue, KindredFontTextView labelChangeDepositLimitConfirm,
      KindredFontTextView labelHeaderChangeDepositLimit, ScrollView scollView,
      KindredFontTextView textDepositCustomAmount, KindredFontTextView textDepositLimitDescription,
      KindredFontTextView textDepositLimitMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerChangeDepositLimitDescription = containerChangeDepositLimitDescription;
    this.containerDepositAmount = containerDepositAmount;
    this.fieldChangeDepositLimitValue = fieldChangeDepositLimitValue;
    this.labelChangeDepositLimitConfirm = labelChangeDepositLimitConfirm;
    this.labelHeaderChangeDepositLimit = labelHeaderChangeDepositLimit;
    this.scollView = scollView;
    this.textDepositCustomAmount = textDepositCustomAmount;
    this.textDepositLimitDescription = textDepositLimitDescription;
    this.textDepositLimitMessage = textDepositLimitMessage;
  }

  public abstract void setViewModel(@Nullable ChangeDepositLimitViewModel viewModel);

  @Nullable
  public ChangeDepositLimitViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DialogChangeDepositLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form, using whatever default component DataBindingUtil
    // currently holds, so custom adapters registered there apply to this layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogChangeDepositLimitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is not attached anywhere and gets no layout
    // params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogChangeDepositLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths end here or in the next method. The layout id decides which binding class
    // the framework builds for the inflated view, and the component is passed through for custom
    // binding adapters.
    return ViewDataBinding.<DialogChangeDepositLimitBinding>inflateInternal(inflater, R.layout.dialog_change_deposit_limit, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogChangeDepositLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogChangeDepositLimitBinding>inflateInternal(inflater, R.layout.dialog_change_deposit_limit, null, false, component);
  }

  /**
   * Binds a view that is already inflated. The view must come from dialog_change_deposit_limit,
   * because the lookup is keyed by that layout id.
   */
  public static DialogChangeDepositLimitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogChangeDepositLimitBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the framework returning the binding class registered for this layout id.
    return (DialogChangeDepositLimitBinding)bind(component, view, R.layout.dialog_change_deposit_limit);
  }
}
