/*
 * Ignores the back key in normal key dispatch and tells an optional listener when back is released
 * while the field has no text. It checks this in the pre-IME stage, so it sees the key before the
 * on-screen keyboard handles it.
 */
package com.velbelor.unibetkit.widget.searchview

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatEditText

class BackEventEditTextView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    var backEventEditTextViewListener: BackEventEditTextViewListener? = null

    private fun isBackKeyEvent(event: KeyEvent): Boolean {
        return event.keyCode == KeyEvent.KEYCODE_BACK
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back events return false here without reaching super, so the edit text's own dispatch
        // does not consume them.
        if (isBackKeyEvent(event)) return false
        return super.dispatchKeyEvent(event)
    }

    // Notifies the listener when back is released while the field is empty
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (isBackKeyEvent(event)) {
            if (event.action == KeyEvent.ACTION_UP && this@BackEventEditTextView.text.isNullOrEmpty()) {
                backEventEditTextViewListener?.onHardwareBackKeyPressed()
            }
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
