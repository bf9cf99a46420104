package com.lorveren.kindredkit.util.extensions

import android.app.Activity

import androidx.fragment.app.Fragment

fun Fragment.getBooleanArgument(
    key: String,
    default: Boolean = false
): Boolean {
    // The default applies when there is no arguments bundle or the key is missing from it.
    return arguments?.getBoolean(
        key,
        default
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
