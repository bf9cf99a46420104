/*
 * Each startSubFragment adds a child with its own back stack entry. onBackPressed asks the top
 * child first, recursing down nested fragments, before it pops one entry here. The host calls it
 * and uses its own Back handling when it returns false.
 */
package com.velbelor.unibetkit.view.fragment

import androidx.fragment.app.Fragment
import com.lorveren.kindredkit.widget.customtabs.CustomTabActivityHelper

/**
 * Base of the kit's fragments: sub screens open in the fragment's own child back stack, and Back
 * closes the top one before it leaves the fragment.
 */
abstract class BaseFragment : Fragment() {

    /**
     * True when Back was used here: by the top child fragment, or to pop a child screen.
     */
    open fun onBackPressed(): Boolean {
        if (!isAdded) {
            return false
        }
        // For children added by startSubFragment, the last added fragment is the top screen.
        val top = childFragmentManager.fragments.lastOrNull()
        if (top is BaseFragment && top.onBackPressed()) {
            return true
        }
        if (childFragmentManager.backStackEntryCount > 0) {
            // Popping immediately removes the screen before true is returned.
            childFragmentManager.popBackStackImmediate()
            return true
        }
        return false
    }

    /**
     * Shows [fragment] in the container [containerId] of this fragment's view, under [tag] on the
     * child back stack.
     */
    fun startSubFragment(fragment: BaseFragment, tag: String, containerId: Int) {
        childFragmentManager.beginTransaction()
            .add(containerId, fragment, tag)
            .addToBackStack(tag)
            .commitAllowingStateLoss()
    }

    /**
     * Opens [url] in a custom tab over the hosting activity; nothing when detached.
     */
    fun openCustomTab(url: String) {
        activity?.let { CustomTabActivityHelper.openCustomTab(it, url) }
    }
}
