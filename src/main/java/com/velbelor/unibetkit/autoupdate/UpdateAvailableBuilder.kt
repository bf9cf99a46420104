/*
 * Wraps AlertDialog.Builder with a fixed title and message; chained setters add the buttons and
 * create builds the dialog.
 */
package com.velbelor.unibetkit.autoupdate

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.util.GeneralUtils

/**
 * The update dialog: Update, and Later only when a listener is set for it. Back doesn't close it.
 */
class UpdateAvailableBuilder(context: Context) {
    /**
     * The message inserts the application's name into the string resource.
     */
    private val builder = AlertDialog.Builder(context)
        .setTitle(R.string.update_available_title)
        .setMessage(context.getString(R.string.update_available_message, GeneralUtils.getApplicationName(context)))
        .setCancelable(false)

    /**
     * apply returns this builder, so calls chain; buttons set after create do not reach a dialog
     * already built.
     */
    fun setPositiveButton(listener: DialogInterface.OnClickListener) = apply { builder.setPositiveButton(R.string.update, listener) }

    fun setNegativeButton(listener: DialogInterface.OnClickListener) = apply { builder.setNegativeButton(R.string.later, listener) }

    fun create(): AlertDialog = builder.create()
}
