/*
 * The style is set in onCreate because it must be in place before the dialog is built; a
 * subclass's later setStyle call wins.
 */
package com.velbelor.unibetkit.view.dialogfragment

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.velbelor.unibetkit.R

/**
 * The kit's dialogs: full screen and without a title, unless a subclass sets another style in its
 * own onCreate after this one.
 */
open class BaseDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogThemeFullScreen)
    }
}
