/*
 * Sets up tappable links on a TextView using CustomLinkMovementMethod. initLink and initLinks
 * install a movement method that compares the tapped URL with one Link keyword or a list of
 * keyword and action pairs, and runs the matching action. A URL with no match does nothing.
 * stripUnderscore swaps each URLSpan for URLSpanNoUnderline over the same range.
 */
package com.lorveren.kindredkit.util.extensions

import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.databinding.BindingAdapter

import com.lorveren.kindredkit.util.customspan.CustomLinkMovementMethod

@BindingAdapter(
    requireAll = false,
    value = [
        "bind:link",
        "bind:highLightColor"
    ]
)
fun TextView.initLink(
    linkData: Link,
    @ColorInt highLightColor: Int = 0,
) {
    // The default of 0 is a fully transparent color, so no tap highlight shows.
    highlightColor = highLightColor
    movementMethod = object : CustomLinkMovementMethod() {
        override fun onLinkClicked(
            textView: TextView,
            link: String,
            text: String
        ) = if (linkData.keyWord == link) {
            linkData.clicked()
        } else Unit
    }
}

fun TextView.initLinks(
    linkTags: Array<Pair<String, () -> Unit>>,
    @ColorInt highLightColor: Int = 0,
) {
    highlightColor = highLightColor
    movementMethod = object : CustomLinkMovementMethod() {
        override fun onLinkClicked(
            textView: TextView,
            link: String,
            text: String
        ) {
            // The first pair whose key equals the URL wins, so later duplicate keys are never run.
            linkTags.firstOrNull {
                it.first == link
            }?.second?.invoke()
        }
    }
}

fun TextView.stripUnderscore() {
    // The text is copied into a new SpannableString so spans can be edited, and the copy is
    // assigned back at the end.
    val s: Spannable = SpannableString(text)

    for (u: URLSpan in s.getSpans(
        0,
        s.length,
        URLSpan::class.java
    )) {
        // The bounds are read before removeSpan, since a removed span no longer reports its
        // position.
        val start = s.getSpanStart(u)
        val end = s.getSpanEnd(u)
        s.removeSpan(u)
        s.setSpan(
            URLSpanNoUnderline(u.url),
            start,
            end,
            0
        )
    }
    text = s
}
