package com.velbelor.unibetkit.util.extensions

import androidx.fragment.app.Fragment
import com.lorveren.kindredkit.util.extensions.isAlive
import com.velbelor.unibetkit.view.activity.BaseActivity

/**
 * Runs [block] on the hosting BaseActivity; nothing happens when detached, hosted elsewhere or
 * the activity is finishing.
 */
fun Fragment.runOnBaseActivity(block: BaseActivity.() -> Unit) {
    (activity as? BaseActivity)?.takeIf { it.isAlive() }?.block()
}
