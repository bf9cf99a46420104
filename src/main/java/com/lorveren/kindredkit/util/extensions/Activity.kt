/*
 * Activity helpers for adding and showing dialog fragments, and for acting only on live
 * activities. An activity counts as alive when it is neither finishing nor destroyed, and
 * isActivityAlive runs its block only then. showDialogFragment lets DialogFragment.show commit the
 * transaction, and can put it on the back stack under the tag.
 */
package com.lorveren.kindredkit.util.extensions

import android.app.Activity

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

fun AppCompatActivity.addDialogFragment(
    fragment: DialogFragment,
    tag: String
) {
    // commitAllowingStateLoss lets the add run even after state has been saved, at the risk of
    // losing the dialog on restore.
    supportFragmentManager.beginTransaction()
        .add(
            fragment,
            tag
        )
        .addToBackStack(tag)
        .commitAllowingStateLoss()
}

fun Activity?.isActivityAlive(
    function: (Activity) -> Unit
) {
    if (this != null && isAlive()) function(
        this
    )
}

fun Activity.isActivityFinishing(): Boolean = isDestroyed || isFinishing

fun Activity.isAlive(): Boolean = !this.isActivityFinishing()

fun AppCompatActivity.showDialogFragment(
    fragment: DialogFragment,
    tag: String,
    addToBackStack: Boolean = true,
) {
    val ft = supportFragmentManager.beginTransaction()
    if (addToBackStack)
        ft.addToBackStack(
            tag
        )
    fragment.show(
        ft,
        tag
    )
}
