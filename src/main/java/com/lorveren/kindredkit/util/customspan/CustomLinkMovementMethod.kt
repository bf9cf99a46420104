/*
 * Turns taps on URL spans in a TextView into calls to an abstract onLinkClicked, and restyles
 * those links. When the framework calls initialize with the view's text, each URLSpan gets an
 * extra span drawn bold and without underline. On finger lift, onTouchEvent maps the touch point
 * to a character offset and looks for a URLSpan there. If it finds one, it passes the span's URL
 * and the text it covers to onLinkClicked and consumes the event. Every other event goes to
 * LinkMovementMethod.
 */
package com.lorveren.kindredkit.util.customspan

import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.MotionEvent
import android.widget.TextView

abstract class CustomLinkMovementMethod : LinkMovementMethod() {

    override fun initialize(widget: TextView?, text: Spannable?) {

        if (text != null) {
            // Links are shown bold and without underline
            text.getSpans(0, text.length, URLSpan::class.java)?.forEach {

                // The style span covers exactly the URLSpan's range, so the link text renders bold
                // rather than underlined.
                text.setSpan(
                    object : UnderlineSpan() {
                        override fun updateDrawState(tp: TextPaint) {
                            tp.isUnderlineText = false
                            tp.isFakeBoldText = true
                        }
                    },
                    text.getSpanStart(it),
                    text.getSpanEnd(it),
                    0
                )
            }
        }

        super.initialize(widget, text)
    }

    abstract fun onLinkClicked(
        textView: TextView,
        link: String,
        text: String
    )

    override fun onTouchEvent(
        widget: TextView?,
        buffer: Spannable?,
        event: MotionEvent?
    ): Boolean {

        event?.let {
            if (it.action == MotionEvent.ACTION_UP) {

                val x = it.x.toInt()
                val y = it.y.toInt()

                // Converts view coordinates to layout coordinates: for example x 50 with left
                // padding 16 and scrollX 0 gives 34.
                val x1 = x - widget!!.totalPaddingLeft + widget.scrollX
                val y1 = y - widget.totalPaddingTop + widget.scrollY

                val layout = widget.layout
                val line = layout.getLineForVertical(y1)
                val off = layout.getOffsetForHorizontal(line, x1.toFloat())

                // A zero-width range returns every URLSpan touching the offset, and only the first
                // is used.
                val link = buffer!!.getSpans(off, off, URLSpan::class.java)
                if (link.isNotEmpty()) {
                    val linkURL = link[0].url
                    onLinkClicked(
                        widget,
                        linkURL,
                        (widget.text as Spanned).let {
                            // The span bounds are read from the widget's current text, not from
                            // buffer.
                            val start = it.getSpanStart(link[0])
                            val end = it.getSpanEnd(link[0])
                            if (start != -1 && end != -1) {
                                it.subSequence(start, end)
                                    .toString()
                            } else null
                        }!!
                    )
                    widget.clearFocus()
                    // Returning true keeps LinkMovementMethod from also handling this tap.
                    return true
                }
            }
        }
        // Taps that miss a link, and all other actions, get the default link handling.
        return super.onTouchEvent(widget, buffer, event)
    }
}
