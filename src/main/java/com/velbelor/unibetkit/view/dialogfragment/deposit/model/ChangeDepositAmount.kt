/*
 * Holds a deposit amount label and the callback that receives that label on click.
 */
package com.velbelor.unibetkit.view.dialogfragment.deposit.model

class ChangeDepositAmount(
    val name: String,
    val clickAction: (name:String) -> Unit
)
