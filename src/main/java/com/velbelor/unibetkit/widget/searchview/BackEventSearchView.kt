/*
 * Builds one search widget from an inflated layout that holds a search field and a clear button,
 * and passes typing, submits and back presses on an empty field to one optional query listener.
 * Construction reads the optional queryHint attribute first, then inflates the layout and wires
 * the listeners, because the hint can only be applied once the field exists. The text watcher
 * shows the clear button only while there is text. Clearing, submitting and the public focus
 * methods all act on the inner field, which they look up by id.
 */
package com.velbelor.unibetkit.widget.searchview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.lorveren.kindredkit.util.extensions.setVisibleOrGone
import com.velbelor.unibetkit.R

class BackEventSearchView

@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayoutCompat(context, attrs, defStyle) {
    // Passes the field's back-on-empty callback to whichever query listener is set at that moment,
    // so replacing backEventSearchViewQueryListener later needs no rewiring.
    private val backEventEditTextViewListener: BackEventEditTextViewListener by lazy {
        object : BackEventEditTextViewListener {
            override fun onHardwareBackKeyPressed() {
                backEventSearchViewQueryListener?.onHardwareBackKeyPressed()
            }
        }
    }
    var backEventSearchViewQueryListener: BackEventSearchViewQueryListener? = null
    private var queryHint: String? = null
    private val textWatcher: TextWatcher by lazy {
        object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int,
            ) {
                // This runs on every edit, including the clear button's clear(), so the listener
                // also receives an empty query when the field is cleared.
                backEventSearchViewQueryListener?.onQueryTextChange(charSequence.toString())
                findViewById<ImageView>(R.id.search_clear_btn)
                    .setVisibleOrGone(charSequence.isNotEmpty())
            }

            override fun afterTextChanged(editable: Editable) {}
        }
    }

    init {
        initAttributes(context, attrs)
        init(context)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.view_searchview, this)
        findViewById<ImageView>(R.id.search_clear_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // Focus is dropped after clearing so the field does not stay active once the query
                // is emptied.
                findViewById<BackEventEditTextView>(R.id.search_edittext).text?.clear()
                clearSearchViewFocus()
            }
        })
        setQueryHint(queryHint)
        findViewById<BackEventEditTextView>(R.id.search_edittext)
            .backEventEditTextViewListener = backEventEditTextViewListener
        findViewById<BackEventEditTextView>(R.id.search_edittext).addTextChangedListener(textWatcher)
        findViewById<BackEventEditTextView>(R.id.search_edittext).setOnEditorActionListener(
            object : TextView.OnEditorActionListener {
                override fun onEditorAction(
                    view: TextView,
                    actionId: Int,
                    event: KeyEvent?,
                ): Boolean {
                    // Both the search and done actions count as a submit. For example, pressing
                    // search with "abc" typed sends "abc" to the listener and then drops focus.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                        backEventSearchViewQueryListener?.onQueryTextSubmit(view.text.toString())
                        clearSearchViewFocus()
                    }
                    // Returning false leaves the action unconsumed, so the default editor handling
                    // still runs after the callback.
                    return false
                }
            },
        )
    }

    private fun initAttributes(
        context: Context,
        attrs: AttributeSet?,
    ) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BackEventSearchView)
            queryHint = typedArray.getString(R.styleable.BackEventSearchView_queryHint)
            // The TypedArray must be recycled after reading. A missing attribute leaves queryHint
            // null.
            typedArray.recycle()
        }
    }

    private fun setQueryHint(queryHint: String?) {
        // A null hint is ignored, which keeps whatever hint the layout already set.
        if (queryHint != null) {
            this.queryHint = queryHint
            findViewById<BackEventEditTextView>(R.id.search_edittext).hint = queryHint
        }
    }

    public fun clearSearchViewFocus() {
        findViewById<BackEventEditTextView>(R.id.search_edittext)?.clearFocus()
    }

    public fun requestSearchViewFocus() {
        findViewById<BackEventEditTextView>(R.id.search_edittext)?.requestFocus()
    }

    public fun setSearchViewFocusable(focusable: Boolean) {
        findViewById<BackEventEditTextView>(R.id.search_edittext)?.isFocusable = focusable
    }

    public fun setSearchViewFocusableInTouchMode(focusable: Boolean) {
        findViewById<BackEventEditTextView>(R.id.search_edittext)?.isFocusableInTouchMode = focusable
    }
}
