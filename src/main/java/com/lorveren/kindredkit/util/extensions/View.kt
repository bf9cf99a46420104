/*
 * setVisibleOrGone uses GONE, so a hidden view also gives up its space; hideKeyboard does nothing
 * when the input service is unavailable.
 */
package com.lorveren.kindredkit.util.extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.setVisibleOrGone(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/**
 * Closes the soft keyboard opened for this view's window.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(windowToken, 0)
}
