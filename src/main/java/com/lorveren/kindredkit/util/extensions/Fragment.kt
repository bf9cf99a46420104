package com.lorveren.kindredkit.util.extensions

import android.app.Activity

import androidx.fragment.app.Fragment

fun Fragment.getBooleanArgument(
    key: String,
    default: Boolean = false
): Boolean {
    // The default applies only when there is no arguments bundle at all. A missing key in an
    // existing bundle yields false.
    return arguments?.getBoolean(
        key
    )
        ?: default
}

fun Fragment.runOnActivity(
    block: (Activity) -> Unit
) {
    // Does nothing when the fragment is detached or its activity is finishing.
    activity
        ?.isAlive()
        ?.let {
            if (it) {
                block(activity!!)
            }
        }
}
