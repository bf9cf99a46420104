/*
 * Wraps AlertDialog.Builder in a chain: every setter changes the one builder and returns this
 * helper, so calls can be strung together and ended with createAndShow. Button texts given as
 * string ids are resolved through the stored context before they reach the builder.
 */
package com.lorveren.kindredkit.widget

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * Builds the kit's alerts: option 1 is the negative button, option 2 the positive one and
 * option 3 the neutral one. A button without a listener just closes the alert.
 */
class AlertDialogBuilderHelper(context: Context?) {

    /**
     * A null context fails here with NullPointerException, so the rest of the class can rely on a
     * non-null one.
     */
    private val context: Context = context!!
    private val builder = AlertDialog.Builder(this.context)

    fun setTitle(@StringRes titleId: Int) = apply { builder.setTitle(titleId) }

    fun setTitle(title: CharSequence?) = apply { builder.setTitle(title) }

    fun setMessage(@StringRes messageId: Int) = apply { builder.setMessage(messageId) }

    fun setMessage(message: CharSequence?) = apply { builder.setMessage(message) }

    /**
     * Resolves the text and delegates, so both option 1 overloads end in setNegativeButton.
     */
    fun setOption1Btn(@StringRes textId: Int, listener: DialogInterface.OnClickListener?) = setOption1Btn(context.getString(textId), listener)

    fun setOption1Btn(text: CharSequence, listener: DialogInterface.OnClickListener?) = apply { builder.setNegativeButton(text, listener) }

    fun setOption2Btn(@StringRes textId: Int, listener: DialogInterface.OnClickListener?) = setOption2Btn(context.getString(textId), listener)

    fun setOption2Btn(text: CharSequence, listener: DialogInterface.OnClickListener?) = apply { builder.setPositiveButton(text, listener) }

    /**
     * Option 3 has only the string-id form.
     */
    fun setOption3Btn(@StringRes textId: Int, listener: DialogInterface.OnClickListener?) = apply {
        builder.setNeutralButton(context.getString(textId), listener)
    }

    fun setCancellable(cancellable: Boolean) = apply { builder.setCancelable(cancellable) }

    /**
     * Shows the alert and returns it.
     */
    fun createAndShow(): AlertDialog = builder.create().also { it.show() }
}
