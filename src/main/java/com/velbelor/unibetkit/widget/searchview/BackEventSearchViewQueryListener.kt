/*
 * As in SearchView, the query callbacks return true when the listener has handled the event.
 */
package com.velbelor.unibetkit.widget.searchview

/**
 * Like SearchView.OnQueryTextListener, plus the back key released on an empty query.
 */
interface BackEventSearchViewQueryListener {
    fun onQueryTextChange(newText: String): Boolean
    fun onQueryTextSubmit(query: String): Boolean
    fun onHardwareBackKeyPressed()
}
