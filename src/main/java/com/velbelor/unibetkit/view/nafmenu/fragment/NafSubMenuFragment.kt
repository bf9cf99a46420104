/*
 * Base screen for one level of a sub-menu. It inflates a layout, adds one row for each
 * SubMenuItemModel passed in its arguments, and sends taps to the abstract onItemSelected. The
 * title and item list travel in the arguments Bundle under KEY_TITLE and KEY_LIST, and
 * startSubFragment fills those same keys for the next level. The fragment listens to its child
 * back stack from onViewCreated until onDestroyView, and sets its own toolbar title when that
 * stack empties and on every resume.
 */
package com.velbelor.unibetkit.view.nafmenu.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.view.fragment.BaseFragment
import com.velbelor.unibetkit.view.nafbase.activity.BaseNafActivity
import com.velbelor.unibetkit.view.nafmenu.entity.SubMenuItemModel
import kotlin.math.roundToInt

abstract class NafSubMenuFragment: BaseFragment(), FragmentManager.OnBackStackChangedListener {

    companion object {
        const val KEY_TITLE = "title"
        const val KEY_LIST = "list"
    }

    /**
     * Read once on first access. Missing arguments or a missing key give an empty title.
     */
    val title: String by lazy { arguments?.getString(KEY_TITLE, "").orEmpty() }

    override fun onBackStackChanged() {
        // Acts only when no child entries remain, meaning a pushed sub-level was popped back to
        // this one.
        childFragmentManager.takeIf { it.backStackEntryCount == 0 }?.also {
            (activity as? BaseNafActivity)?.setSubMenuTitleAnBackButtonOnToolbar(title)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_naf_sub_menu, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        childFragmentManager.removeOnBackStackChangedListener(this)
    }

    abstract fun onItemSelected(itemModel: SubMenuItemModel)

    override fun onResume() {
        super.onResume()
        (activity as? BaseNafActivity)?.setSubMenuTitleAnBackButtonOnToolbar(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The receiver is the nullable item list; `context` inside still resolves to the
        // fragment's context. If there is no context, the early return also skips registering the
        // back stack listener.
        with(arguments?.getSerializable(KEY_LIST) as? ArrayList<SubMenuItemModel>) {
            val context = context ?: return
            val separatorHeight = resources.getDimension(R.dimen.height_naf_menu_separator).roundToInt()
            this?.forEach {
                it.getView(context).also { view ->
                    requireView().findViewById<LinearLayout>(R.id.sub_menu_content).addView(view)
                    // Every item except the last one gets a separator gap below it
                    view.layoutParams?.let { params ->
                        if(it != this?.last()) (params as? LinearLayout.LayoutParams)?.bottomMargin = separatorHeight
                    }
                    // The tap sends the model behind this row, not the view, to the subclass.
                    view.setOnClickListener { _ ->
                        onItemSelected(it)
                    }
                }
            }
        }
        // This is paired with the removal in onDestroyView, so views that are recreated do not
        // stack duplicate listeners.
        childFragmentManager.addOnBackStackChangedListener(this)
    }

    protected fun startSubFragment(
        fragment: BaseFragment,
        tag: String,
        title: String,
        subMenuItemModelList: List<SubMenuItemModel>
    ) {
        // The list is wrapped in an ArrayList so that the receiving fragment's cast to ArrayList
        // in onViewCreated succeeds.
        fragment.arguments = Bundle().also { args ->
            args.putSerializable(KEY_LIST, ArrayList(subMenuItemModelList))
            args.putString(KEY_TITLE, title)
        }
        // Hands off to the three-argument overload with the sub_menu_root container id.
        startSubFragment(fragment, tag, R.id.sub_menu_root)
    }
}
