/*
 * The parent draws the link with its colour and underline; only the underline is switched off
 * afterwards.
 */
package com.lorveren.kindredkit.util.extensions

import android.text.TextPaint
import android.text.style.URLSpan

/**
 * A URLSpan drawn without its underline; the link colour and the click stay.
 */
class URLSpanNoUnderline(url: String?) : URLSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
