package com.lorveren.kindredkit.widget.verificationbar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorveren.kindredkit.util.extensions.stripUnderscore
import com.lorveren.kindredkit.util.html.fromHtml
import com.lorveren.kindredkit.widget.R
import com.lorveren.kindredkit.widget.textview.KindredFontTextView

/**
 * Verification bar view.
 * Contains text and a close button. The label is supplied from outside and can contain some simple
 * HTML code, such as <strong></strong> and <u></u>
 *
 */
class VerificationBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {

    /**
     * Listener for taps on the bar and on its close button
     */
    var closeListener: OnCloseListener? = null

    /**
     * Set the verification bar text
     *
     * @param [txt] the verification bar text
     */
    fun setText(txt: String) {
        // The view is looked up on each call. It exists because init inflates the layout before
        // any method can run.
        val textView = findViewById<KindredFontTextView>(R.id.verification_bar_text)
        textView.text = fromHtml(txt)
        // A transparent highlight means pressing a link in the HTML text shows no colored block.
        textView.highlightColor = Color.TRANSPARENT
        textView.stripUnderscore()
    }

    /**
     * Interface for handling close button instructions
     */
    interface OnCloseListener {
        /**
         * Called when the user taps the 'X' close button
         *
         */
        fun onCloseVerificationBar()

        /**
         * Called when the user taps the bar itself
         */
        fun onClickVerificationBar()
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the layout's children become children of this bar and the
        // findViewById calls can find them.
        inflater.inflate(R.layout.view_verification_bar, this, true)

        // A tap on the close button goes only to its own listener, not to this bar listener as
        // well.
        setOnClickListener {
            // With no listener set, taps on the bar and on the button do nothing.
            closeListener?.onClickVerificationBar()
        }
        findViewById<ImageView>(R.id.verification_bar_close_button).setOnClickListener {
            closeListener?.onCloseVerificationBar()
        }
    }
}
