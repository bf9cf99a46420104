/*
 * Maps each position to the list entry at that index; FragmentPagerAdapter keeps the fragments and
 * only detaches their views when paged away.
 */
package com.velbelor.unibetkit.view.nafbase.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * One page per tab of the NAF shell, the fragments kept for the activity's lifetime. Only the
 * current page is resumed, so a tab's onResume runs when it is selected.
 */
class NafViewPagerAdapter(
    fragmentManager: FragmentManager,
    private val fragments: List<Fragment>
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Called only when the manager has no fragment for the position, so after recreation the
     * restored fragments are used instead of these list entries.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * True while the tab shows its own root screen, nothing on its child back stack.
     */
    fun isRootFragment(position: Int): Boolean =
        fragments[position].childFragmentManager.backStackEntryCount == 0
}
