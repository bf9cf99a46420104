/*
 * Shows a consent dialog whose texts come from an Aspects instance, which the caller must assign
 * before the view is created. When the view exists, the dialog either fills its titles, buttons
 * and header from aspects and wires the links, or, if aspects was never set, dismisses at once and
 * reports a rejection. Header links that match the TC or PN tag load the matching spanned body
 * into the content view, and any other link opens externally. Both buttons dismiss and then notify
 * actionCallbacks, and the dialog also dismisses itself whenever it pauses.
 */
package com.velbelor.unibetkit.view.dialogfragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lorveren.kindredkit.util.customspan.CustomLinkMovementMethod
import com.lorveren.kindredkit.widget.textview.KindredFontTextView
import com.velbelor.unibetkit.R
import com.velbelor.unibetkit.api.models.data.Aspects

class TCDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Optional listener. If it is set, every outcome reports through it, including the path where
     * aspects is missing.
     */
    var actionCallbacks: TCDialogCallback? = null

    interface TCDialogCallback {
        fun acceptAction(requireTC: Boolean, requirePN: Boolean)
        fun rejectAction()
    }

    /**
     * Must be assigned before onViewCreated, because both updateText and onClick read it.
     */
    lateinit var aspects: Aspects

    /**
     * Puts the chosen body into the content view and shows the dividers around it.
     */
    private fun loadTextView(body: Spanned) {
        requireView().findViewById<KindredFontTextView>(R.id.content_webview).text = body

        requireView().findViewById<View>(R.id.content_divider_top).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.content_divider_bottom).visibility = View.VISIBLE
    }

    private fun updateText() {
        requireView().findViewById<KindredFontTextView>(R.id.tc_title_text).text = aspects.getTitle()
        requireView().findViewById<KindredFontTextView>(R.id.tc_accept_btn).text = aspects.getAcceptBtnText()
        requireView().findViewById<KindredFontTextView>(R.id.tc_reject_btn).text = aspects.getRejectBtnText()

        requireView().findViewById<KindredFontTextView>(R.id.header_text).text = aspects.getHeader()
        requireView().findViewById<KindredFontTextView>(R.id.tc_accept_btn).setOnClickListener(this)
        requireView().findViewById<KindredFontTextView>(R.id.tc_reject_btn).setOnClickListener(this)

        val tcSpanned = aspects.getTC()
        val pnSpanned = aspects.getPN()

        // A transparent highlight hides the tint that tapping a link would otherwise leave on the
        // text.
        requireView().findViewById<KindredFontTextView>(R.id.header_text).highlightColor = Color.TRANSPARENT
        requireView().findViewById<KindredFontTextView>(R.id.content_webview).highlightColor = Color.TRANSPARENT
        // A single movement method instance serves both the header and the content view, so links
        // inside a loaded body are routed the same way.
        val callback = object : CustomLinkMovementMethod() {
            override fun onLinkClicked(textView: TextView, link: String, text: String) {
                // A link equal to one of the aspects tags swaps the body in place. Any other link
                // is parsed as a URI.
                when (link) {
                    aspects.getHEADER_TAG_TC() -> {
                        loadTextView(tcSpanned)
                    }
                    aspects.getHEADER_TAG_PN() -> {
                        loadTextView(pnSpanned)
                    }
                    else -> {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                        // Starts an activity only when some app resolves the intent. Without this
                        // check, startActivity would throw ActivityNotFoundException.
                        if (intent.resolveActivity(requireContext().packageManager) != null) {
                            startActivity(intent)
                        }
                    }
                }
            }
        }
        requireView().findViewById<KindredFontTextView>(R.id.header_text).movementMethod = callback
        requireView().findViewById<KindredFontTextView>(R.id.content_webview).movementMethod = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_terms_and_conditions, container, false)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tc_accept_btn -> {
                // Dismisses before notifying the listener. Accept passes on the two required flags
                // that aspects reports.
                dismissAllowingStateLoss()
                actionCallbacks?.acceptAction(aspects.getRequireTC(), aspects.getRequirePrivacy())
            }
            R.id.tc_reject_btn -> {
                dismissAllowingStateLoss()
                actionCallbacks?.rejectAction()
            }
        }
    }

    /**
     * Dismissing on every pause means the dialog never survives its screen leaving the foreground.
     * Allowing state loss lets this run even after the state has been saved.
     */
    override fun onPause() {
        super.onPause()
        dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The dialog is not cancelable, so only the buttons or a pause close it.
        isCancelable = false
        // This check guards the lateinit property, because reading aspects while it is unset would
        // throw UninitializedPropertyAccessException.
        if (this::aspects.isInitialized) {
            updateText()
        } else {
            dismissAllowingStateLoss()
            actionCallbacks?.rejectAction()
        }
    }

    companion object {

        const val TAG = "TCDialogFragment"
    }
}
