/*
 * Both helpers run block only when the fragment's activity is a LobbyActivity for which isAlive()
 * holds; neither returns a result.
 */
package com.velbelor.casino.utils.extensions

import androidx.fragment.app.Fragment
import com.lorveren.kindredkit.util.extensions.isAlive
import com.velbelor.casino.views.lobby.activities.LobbyActivity

/**
 * Runs block on the hosting lobby; nothing happens when the host is another screen, gone or
 * finishing.
 */
fun Fragment.runOnLobbyActivity(block: LobbyActivity.() -> Unit) {
    (activity as? LobbyActivity)?.takeIf { it.isAlive() }?.block()
}

/**
 * Passes the lobby as the argument instead of as the receiver.
 */
fun Fragment.letOnLobbyActivity(block: (LobbyActivity) -> Unit) {
    (activity as? LobbyActivity)?.takeIf { it.isAlive() }?.let(block)
}
