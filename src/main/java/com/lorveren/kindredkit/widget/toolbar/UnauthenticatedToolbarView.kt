/*
 * The bar shown in Unauthenticated mode, forwarding clicks on its logo, register and login views
 * to a ToolbarOnClickListener supplied later through setToolbarClickListener.
 */
package com.lorveren.kindredkit.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.lorveren.kindredkit.widget.R
import com.lorveren.kindredkit.widget.textview.KindredFontTextView

class UnauthenticatedToolbarView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until setToolbarClickListener runs, and the safe calls drop any clicks made
     * before then.
     */
    private var toolbarClickListener: KindredToolbar.ToolbarOnClickListener? = null
    
    init {
        View.inflate(context, R.layout.view_toolbar_unauthenticate, this)
        findViewById<ImageView>(R.id.toolbar_unauth_logo).setOnClickListener {
            toolbarClickListener?.onLogoClick(it)
        }
        findViewById<KindredFontTextView>(R.id.toolbar_unauth_register_btn).setOnClickListener {
            toolbarClickListener?.onRegisterClick(it)
        }
        findViewById<KindredFontTextView>(R.id.toolbar_unauth_login_btn).setOnClickListener {
            // The login button disables itself before notifying the listener, so it ignores
            // further taps until enableLoginBtn runs. That still happens when no listener is set.
            findViewById<KindredFontTextView>(R.id.toolbar_unauth_login_btn).apply {
                isEnabled = false
            }
            toolbarClickListener?.onLoginClick(it)
        }
    }

    fun enableLoginBtn() : Unit = findViewById<KindredFontTextView>(R.id.toolbar_unauth_login_btn).run {
        isEnabled = true
    }

    fun setToolbarClickListener(toolbarClickListener: KindredToolbar.ToolbarOnClickListener) {
        this.toolbarClickListener = toolbarClickListener
    }

}
