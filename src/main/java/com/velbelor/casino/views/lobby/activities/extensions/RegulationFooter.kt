/*
 * Builds a regulation footer view for the current jurisdiction, and builds a new view on every
 * read. For that reason LobbyActivity.showLobby reads it only when the jurisdiction changes. UK
 * and IE get their own footer with a listener built on the activity; any other value, null
 * included, gives no footer.
 */
package com.velbelor.casino.views.lobby.activities.extensions

import android.view.View
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.unibetenum.Jurisdiction
import com.velbelor.unibetkit.widget.footer.IERegFooter
import com.velbelor.unibetkit.widget.footer.IERegFooterListener
import com.velbelor.unibetkit.widget.footer.UKRegFooter
import com.velbelor.unibetkit.widget.footer.UKRegFooterListener

/**
 * A new regulation footer for the jurisdiction (UK or IE), its links opened by the lobby; null
 * where none is required.
 */
val LobbyActivity.regulationFooter: View?
    get() = when (GlobalVariables.JURISDICTION) {
        // Inside apply, this is the footer; this@regulationFooter is the lobby activity that the
        // listener is built on.
        Jurisdiction.UK.value -> UKRegFooter(this).apply { ukRegFooterClickListener = UKRegFooterListener(this@regulationFooter) }
        Jurisdiction.IE.value -> IERegFooter(this).apply { ieRegFooterClickListener = IERegFooterListener(this@regulationFooter) }
        else -> null
    }
