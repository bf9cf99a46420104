/*
 * Shows one game from the cached game library, looked up by the id that newInstance stores in the
 * arguments. The dialog shows the game's name and image and offers start buttons. onViewCreated
 * resolves the game and the hosting CasinoBaseActivity and closes the dialog when either is
 * missing. Every start action dismisses the dialog first, then hands the game to the host.
 */
package com.velbelor.casino.views.lobby.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorveren.kindredkit.util.extensions.setVisibleOrGone
import com.velbelor.casino.R
import com.velbelor.casino.views.CasinoBaseActivity
import com.velbelor.casino.widgets.GameImageLoader
import com.velbelor.unibetkit.cachemanager.casino.GameLibraryModelManager
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.view.dialogfragment.BaseDialogFragment

/**
 * A game of the library with its start buttons: real money (logged out: the login first) and, where
 * allowed, play for fun.
 */
class GameDetailDialogFragment : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_game_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.dialog_close_btn).setOnClickListener { dismiss() }
        val host = activity as? CasinoBaseActivity
        // The game is read from the library when the view is built, so a null id, an unloaded
        // library or an unknown id all give null.
        val game = arguments?.getString(ARG_GAME_ID)?.let { GameLibraryModelManager.getInstance().gameLibraryModel?.games?.get(it) }
        // With no game, or a host that is not a CasinoBaseActivity, there is nothing to show or
        // launch, so the dialog closes at once.
        if (game == null || host == null) {
            dismiss()
            return
        }
        view.findViewById<TextView>(R.id.game_detail_title).text = game.gameName
        game.imageUrl?.let { GameImageLoader.loadImage(host, it, view.findViewById<ImageView>(R.id.game_detail_image), resources.getInteger(R.integer.image_width)) }
        view.findViewById<TextView>(R.id.game_detail_play_btn).apply {
            // The label is picked when the dialog is built. The click handler checks login state
            // again, so a customer who logged in meanwhile starts the game even though the label
            // was the login text.
            setText(if (GlobalVariables.isAuthenticated()) R.string.game_detail_play else R.string.game_detail_login_to_play)
            setOnClickListener {
                dismiss()
                // This button passes true and the play-for-fun button passes false; both pass 0 as
                // the last argument.
                if (GlobalVariables.isAuthenticated()) host.launchGame(game, true, 0) else host.popupLogin()
            }
        }
        view.findViewById<View>(R.id.game_detail_play_for_fun_btn).apply {
            // The button is gone, not just invisible, when the host does not allow play for fun
            // for this game.
            setVisibleOrGone(host.isPlayForFunAllowed(game))
            setOnClickListener {
                dismiss()
                host.launchGame(game, false, 0)
            }
        }
    }

    companion object {
        const val TAG = "GameDetailDialogFragment"
        private const val ARG_GAME_ID = "ARG_GAME_ID"

        /**
         * A null id is stored as is, which makes the dialog dismiss itself as soon as its view is
         * created.
         */
        fun newInstance(gameId: String?) = GameDetailDialogFragment().apply {
            arguments = Bundle().apply { putString(ARG_GAME_ID, gameId) }
        }
    }
}
