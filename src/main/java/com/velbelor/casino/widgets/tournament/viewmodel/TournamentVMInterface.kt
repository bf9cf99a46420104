/*
 * reloadData passes nothing, so the view rereads everything from the view model.
 */
package com.velbelor.casino.widgets.tournament.viewmodel

/**
 * The view of a TournamentVM: redraws from the view model.
 */
interface TournamentVMInterface {
    fun reloadData()
}
