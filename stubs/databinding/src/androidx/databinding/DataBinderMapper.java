// Stands in for the data-binding runtime (not served): maps a layout to its generated binding.
package androidx.databinding;

import android.view.View;

/**
 * Unlike the library's DataBinderMapper, this declares no View-array getDataBinder or getLayoutId.
 */
public abstract class DataBinderMapper {
    /**
     * The binding of the layout layoutId for its inflated root view, or null when the layout is
     * not one of this mapper's.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
