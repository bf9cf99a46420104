/*
 * Found as a view model through TypedViewModelProvider and called from the dialog's dismiss.
 */
package com.velbelor.unibetkit.view.dialogfragment

/**
 * Told when the 18+ ID check dialog has closed, whatever the answer.
 */
interface EighteenPlusDoneListener {
    fun postEighteenPlusDialog()
}
