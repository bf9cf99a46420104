/*
 * Robolectric tests for three helpers: the link helpers on a text view, the HTML-to-text
 * conversion, and reading a boolean from a fragment's arguments. The linkView helper produces a
 * measured and laid-out view, and tapAt sends a touch straight into that view's movement method. A
 * tap only reaches an action after initLinks or initLink has put a movement method on the view, so
 * every tap test calls one of them before tapping.
 */
package com.lorveren.kindredkit.util

import android.os.Bundle
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lorveren.kindredkit.util.extensions.Link
import com.lorveren.kindredkit.util.extensions.URLSpanNoUnderline
import com.lorveren.kindredkit.util.extensions.getBooleanArgument
import com.lorveren.kindredkit.util.extensions.initLink
import com.lorveren.kindredkit.util.extensions.initLinks
import com.lorveren.kindredkit.util.extensions.stripUnderscore
import com.lorveren.kindredkit.util.html.fromHtml
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LinkAndHtmlTest {
    /**
     * The view is measured at exactly 800 px wide and then laid out. Without a layout, the
     * movement method could not map a tap's x coordinate to a character offset.
     */
    private fun linkView(html: String): TextView = TextView(RuntimeEnvironment.getApplication()).apply {
        text = fromHtml(html)
        layoutParams = ViewGroup.LayoutParams(800, ViewGroup.LayoutParams.WRAP_CONTENT)
        measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST))
        layout(0, 0, 800, measuredHeight)
    }

    /**
     * Only an ACTION_UP is sent. The y value of 5 falls inside the first text line. The
     * movementMethod is read with no null check, so this helper works only after a link helper has
     * set one.
     */
    private fun TextView.tapAt(x: Float) {
        val now = SystemClock.uptimeMillis()
        val up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5f, 0)
        movementMethod.onTouchEvent(this, text as Spannable, up)
    }

    @Test
    fun tapOnLinkRunsItsActionAndOnlyIts() {
        val view = linkView("<a href=\"terms\">Terms</a>")
        var termsTaps = 0
        var privacyTaps = 0
        // Actions are registered for both "terms" and "privacy", but the HTML has only the "terms"
        // href. The tap at x = 5 lands on the first letter of "Terms", so exactly one counter
        // moves.
        view.initLinks(arrayOf("terms" to { termsTaps++ }, "privacy" to { privacyTaps++ }))
        view.tapAt(5f)
        assertEquals(1, termsTaps)
        assertEquals(0, privacyTaps)

        var linkTaps = 0
        // A Link whose name matches no href in the text leaves the tap with no effect. Only the
        // call with "terms" makes the next tap count.
        view.initLink(Link("other") { linkTaps++ })
        view.tapAt(5f)
        assertEquals(0, linkTaps)
        view.initLink(Link("terms") { linkTaps++ })
        view.tapAt(5f)
        assertEquals(1, linkTaps)
    }

    @Test
    fun linksLoseTheirUnderline() {
        val view = linkView("Read the <a href=\"https://example.test/tc\">terms</a>")
        // getSpans is asked for URLSpan, so it also returns the URLSpanNoUnderline subclass. A
        // count of 1 therefore shows that the old span was replaced, not kept beside the new one.
        view.stripUnderscore()
        val spans = (view.text as Spanned).getSpans(0, view.text.length, URLSpan::class.java)
        assertEquals(1, spans.size)
        assertTrue(spans[0] is URLSpanNoUnderline)
        assertEquals("https://example.test/tc", spans[0].url)
        // The paint starts out underlined, so the next assertion proves that updateDrawState turns
        // the underline off.
        val paint = TextPaint().apply { isUnderlineText = true }
        spans[0].updateDrawState(paint)
        assertFalse(paint.isUnderlineText)
        assertEquals("Read the terms", view.text.toString())
    }

    @Test
    fun booleanArgumentMissingFromTheArgumentsTakesTheDefault() {
        // The bundle holds only "other". The "shown" key is missing and falls back to the default
        // true, while the stored false for "other" wins over its default.
        val fragment = Fragment().apply { arguments = Bundle().apply { putBoolean("other", false) } }
        assertTrue(fragment.getBooleanArgument("shown", true))
        assertFalse(fragment.getBooleanArgument("other", true))
    }
}
