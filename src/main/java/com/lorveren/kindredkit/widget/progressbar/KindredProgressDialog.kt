/*
 * Shows a progress dialog using the library's dialog style. The content layout is set in onCreate,
 * and the window is stretched to fill the screen in both directions.
 */
package com.lorveren.kindredkit.widget.progressbar

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog

import com.lorveren.kindredkit.widget.R

class KindredProgressDialog(context: Context) : AlertDialog(context, R.style.KindredProgressDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_kindred_progress)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

}
