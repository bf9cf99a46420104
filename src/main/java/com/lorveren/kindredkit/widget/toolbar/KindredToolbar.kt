/*
 * A toolbar that inflates one layout holding three alternative bars (a default title bar, an
 * authenticated bar and an unauthenticated bar) and shows only the one that matches a display
 * mode. The mode, logo and colours are read from XML attributes during construction and applied by
 * private helpers, which look up views by id across all the inflated children. Public methods then
 * switch the mode: the title methods show the default bar, and setAuthenticatedUserBalance and
 * setUnauthenticated show the other two. One click listener is shared by the authenticated and
 * unauthenticated bars.
 */
package com.lorveren.kindredkit.widget.toolbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.lorveren.kindredkit.util.extensions.getCompatibleColor
import com.lorveren.kindredkit.util.extensions.setVisibleOrGone
import com.lorveren.kindredkit.widget.R
import com.lorveren.kindredkit.widget.textview.KindredFontTextView

class KindredToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, 
) : Toolbar(context, attrs, defStyleAttr) {


    init {
        // Inflating must happen first, because every setter below finds its views among the
        // inflated children by id.
        View.inflate(context, R.layout.view_velbelor_toolbar, this)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.KindredToolbar)

        // The integer attribute indexes DisplayMode's declaration order: 0 (also the default) is
        // Back, 1 is Close, 2 is Unauthenticated and 3 is Authenticated. Any other value throws
        // ArrayIndexOutOfBoundsException.
        setDisplayMode(DisplayMode.values()[attributes.getInt(R.styleable.KindredToolbar_display, 0)])
        attributes.getDrawable(R.styleable.KindredToolbar_logoImage)?.let {
            setToolbarIcon(it)
        }

        with(context) {
            val backgroundColor = getCompatibleColor(R.color.velbelor_dark_green)
            val textColor = getCompatibleColor(R.color.pure_white)
            val labelColor = getCompatibleColor(R.color.pinkish_grey)
            // When an attribute is absent from the XML, each colour falls back to the library
            // colour read just above.
            setToolbarColor(attributes.getColor(R.styleable.KindredToolbar_backgroundColor, backgroundColor))
            setToolbarTextColor(attributes.getColor(R.styleable.KindredToolbar_textColor, textColor))
            setLabelTextColor(attributes.getColor(R.styleable.KindredToolbar_labelTextColor, labelColor))
        }

        // Recycled only after the last attribute read, because the TypedArray must not be touched
        // after this.
        attributes.recycle()
    }

    interface ToolbarOnClickListener {
        fun onRegisterClick(view: View)

        fun onLoginClick(view: View)

        fun onBalanceClick(view: View)

        fun onDepositClick(view: View)

        fun onLogoClick(view: View)

    }

    /**
     * Reordering these constants changes which mode each integer of the display attribute selects.
     */
    enum class DisplayMode {
        Back, Close, Unauthenticated, Authenticated;

        fun isAuthenticated() = this == Authenticated

        fun isUnauthenticated() = this == Unauthenticated
    }

    /**
     * Only one of the three bars is visible for any mode. Back and Close both show the default
     * bar, which is then told which button to display.
     */
    private fun setDisplayMode(displayMode: DisplayMode) = with(displayMode) {
        val isCloseOrBack = (this == DisplayMode.Back) || (this == DisplayMode.Close)
        findViewById<DefaultToolbarView>(R.id.default_toolbar_view).setVisibleOrGone(isCloseOrBack)
        findViewById<AuthToolbarView>(R.id.toolbar_auth_view).setVisibleOrGone(isAuthenticated())
        findViewById<UnauthenticatedToolbarView>(R.id.toolbar_unauth_view).setVisibleOrGone(isUnauthenticated())
        if(this == DisplayMode.Back){
            findViewById<DefaultToolbarView>(R.id.default_toolbar_view).setDisplayMode(DefaultToolbarView.DisplayMode.BackButton)
        }else if(this == DisplayMode.Close){
            findViewById<DefaultToolbarView>(R.id.default_toolbar_view).setDisplayMode(DefaultToolbarView.DisplayMode.CloseButton)
        }
    }

    private fun setLabelTextColor(color: Int) {
        findViewById<KindredFontTextView>(R.id.toolbar_auth_bonus_label).setTextColor(color)
        findViewById<KindredFontTextView>(R.id.toolbar_auth_cash_label).setTextColor(color)
    }

    private fun setToolbarColor(color: Int) = setBackgroundColor(color)

    private fun setToolbarIcon(drawable: Drawable) {
        findViewById<ImageView>(R.id.toolbar_unauth_logo).setImageDrawable(drawable)
        findViewById<ImageView>(R.id.toolbar_auth_logo).setImageDrawable(drawable)
    }

    private fun setToolbarTextColor(color: Int) {
        findViewById<KindredFontTextView>(R.id.toolbar_title).setTextColor(color)
        findViewById<KindredFontTextView>(R.id.toolbar_unauth_title).setTextColor(color)
        findViewById<KindredFontTextView>(R.id.toolbar_unauth_login_btn).setTextColor(color)
        findViewById<KindredFontTextView>(R.id.toolbar_auth_title).setTextColor(color)
        findViewById<KindredFontTextView>(R.id.toolbar_auth_bonus).setTextColor(color)
        findViewById<KindredFontTextView>(R.id.toolbar_auth_cash).setTextColor(color)
        findViewById<KindredFontTextView>(R.id.toolbar_auth_balance).setTextColor(color)
    }

    /**
     * Re-enables the unauthenticated login button, which disables itself when clicked.
     */
    fun enableLoginButton() = findViewById<UnauthenticatedToolbarView>(R.id.toolbar_unauth_view).enableLoginBtn()

    fun setAuthenticatedUserBalance(
        splitBalance: Boolean,
        cashText: String,
        bonusText: String,
        totalText: String,
    ) {
        // Switching to Authenticated first makes the authenticated bar visible before its balance
        // text is filled in.
        setDisplayMode(DisplayMode.Authenticated)
        findViewById<AuthToolbarView>(R.id.toolbar_auth_view).updateUserBalance(splitBalance, cashText, bonusText, totalText)
    }

    fun setTitle(title: String) = with(findViewById<DefaultToolbarView>(R.id.default_toolbar_view)) {
        setTitle(title)
        // Here DisplayMode.Back is this toolbar's own mode, so this call shows the default bar and
        // gives it a back button. The NoButtons call must come after it to remove that button,
        // which leaves only the title.
        setDisplayMode(DisplayMode.Back)
        setDisplayMode(DefaultToolbarView.DisplayMode.NoButtons)
    }


    fun setTitleAndBackButton(title: String, clickListener: View.OnClickListener) = with(findViewById<DefaultToolbarView>(R.id.default_toolbar_view)) {
        setTitle(title)
        setDisplayMode(DisplayMode.Back)
        // The listener goes on the default bar's button, which Back mode has just made a back
        // button.
        setButtonClickListener(clickListener)
    }

    fun setTitleAndCloseButton(title: String, clickListener: View.OnClickListener) = with(findViewById<DefaultToolbarView>(R.id.default_toolbar_view)) {
        setTitle(title)
        setDisplayMode(DisplayMode.Close)
        setButtonClickListener(clickListener)
    }

    fun setToolbarClickListener(toolbarOnClickListener: ToolbarOnClickListener) {
        // The same listener object is handed to both the unauthenticated and authenticated bars,
        // so clicks from whichever bar is visible reach it.
        findViewById<UnauthenticatedToolbarView>(R.id.toolbar_unauth_view).setToolbarClickListener(toolbarOnClickListener)
        findViewById<AuthToolbarView>(R.id.toolbar_auth_view).setToolbarClickListener(toolbarOnClickListener)
    }

    fun setUnauthenticated() = setDisplayMode(DisplayMode.Unauthenticated)
}
