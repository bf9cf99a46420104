/*
 * Tournament sidebar button built from an inflated layout. Its main icon switches between active
 * and normal drawables, and a badge reflects the opt-in status. Setting the icon always refreshes
 * the badge as well, while the badge can also be updated alone without touching the icon.
 */
package com.velbelor.casino.widgets.tournament

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.velbelor.casino.R
import com.velbelor.unibetkit.api.casino.models.tournament.TNOptInStatuses

/**
 * The tournament button of the game bars: its icon shows whether the panel is open, its badge
 * the customer's opt-in (hidden while logged out).
 */
class TNSidebarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.view_tn_sidebar, this)
        // Starts inactive with the logged-out status, so the badge stays hidden until a real
        // status is set.
        setTNSidebarIconActive(false, TNOptInStatuses.LOGIN_TO_OPTIN)
    }

    fun setTNSidebarIconActive(active: Boolean, optinStatus: TNOptInStatuses) {
        findViewById<ImageView>(R.id.tn_sidebar_icon).setImageResource(if (active) R.drawable.tournament_icon_active else R.drawable.tournament_icon)
        setTNSidebarOptinIconActive(optinStatus)
    }

    fun setTNSidebarOptinIconActive(optinStatus: TNOptInStatuses) {
        findViewById<ImageView>(R.id.tn_sidebar_optin_badge).apply {
            // The badge is gone while a login is required. Otherwise it is shown, with the active
            // drawable only when opted in and the inactive one for OPTIN.
            visibility = if (optinStatus == TNOptInStatuses.LOGIN_TO_OPTIN) View.GONE else View.VISIBLE
            setImageResource(if (optinStatus == TNOptInStatuses.OPTEDIN) R.drawable.tn_optin_active else R.drawable.tn_optin_inactive)
        }
    }
}
