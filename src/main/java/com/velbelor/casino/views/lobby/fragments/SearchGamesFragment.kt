/*
 * Shows a dialog for searching games by name. Each change to the query text runs
 * CasinoApiServiceHelper.searchGamesByName against the cached library from
 * GameLibraryModelManager, hands the matches and the keyword to a lazily built adapter, and then
 * switches between the result list and an empty view. initUI runs from onViewCreated, after the
 * layout is inflated, because every lookup goes through requireView. Submitting, or touching the
 * list or the empty view, hides the keyboard and clears focus. The close button and the hardware
 * back key dismiss the dialog, and tapping a result asks the hosting LobbyActivity to open that
 * game's detail.
 */
package com.velbelor.casino.views.lobby.fragments

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorveren.kindredkit.util.extensions.hideKeyboard
import com.lorveren.kindredkit.util.extensions.setVisibleOrGone
import com.velbelor.casino.R
import com.velbelor.casino.views.lobby.activities.LobbyActivity
import com.velbelor.casino.views.lobby.adapters.SearchGameRecylcerViewAdapter
import com.velbelor.casino.views.lobby.interfaces.GameItemClickListener
import com.velbelor.unibetkit.api.casino.models.data.GameModel
import com.velbelor.unibetkit.api.casino.utils.CasinoApiServiceHelper
import com.velbelor.unibetkit.cachemanager.casino.GameLibraryModelManager
import com.velbelor.unibetkit.view.dialogfragment.BaseDialogFragment
import com.velbelor.unibetkit.widget.searchview.BackEventSearchView
import com.velbelor.unibetkit.widget.searchview.BackEventSearchViewQueryListener

class SearchGamesFragment : BaseDialogFragment(), GameItemClickListener {

    companion object {
        const val TAG = "SearchGamesFragment"

        fun newInstance(): SearchGamesFragment = SearchGamesFragment()
    }

    /**
     * Built on first use, which is the first query change, so the activity is read at that point.
     * Registering this fragment as the click listener is what routes taps to onItemClickListener.
     */
    private val recyclerAdapter: SearchGameRecylcerViewAdapter by lazy {
        SearchGameRecylcerViewAdapter(activity).apply {
            setGameItemClickLister(this@SearchGamesFragment)
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so the list still scrolls after the keyboard is
     * dismissed.
     */
    private val clearSearchFocusTouchListener = View.OnTouchListener { _, _ ->
        clearSearchFocus()
        false
    }

    /**
     * Needs the view to exist. The keyboard is hidden first, then focus is dropped so it does not
     * reopen.
     */
    private fun clearSearchFocus() {
        val searchView = requireView().findViewById<BackEventSearchView>(R.id.search_games_search_view)
        searchView.hideKeyboard()
        searchView.clearSearchViewFocus()
    }

    private fun initUI(view: View) {
        view.findViewById<View>(R.id.dialog_close_btn).setOnClickListener { dismiss() }
        requireView().findViewById<BackEventSearchView>(R.id.search_games_search_view).apply {
            backEventSearchViewQueryListener = object : BackEventSearchViewQueryListener {
                // Runs the search inline on every keystroke over the cached game library.
                // Returning false keeps the search view's default handling.
                override fun onQueryTextChange(newText: String): Boolean {
                    val gameLibraryModelManager = GameLibraryModelManager.getInstance()
                    val searchedGameModels = CasinoApiServiceHelper.searchGamesByName(
                        newText,
                        gameLibraryModelManager.gameLibraryModel
                    )
                    // The list gets the keyword along with the matches, and the empty view is
                    // decided from the same pair.
                    updateRecyclerView(searchedGameModels, newText)
                    showOrHideEmptyView(newText, searchedGameModels)
                    return false
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    clearSearchFocus()
                    return false
                }

                override fun onHardwareBackKeyPressed() {
                    dismiss()
                }
            }
            // Focus is requested here so that SOFT_INPUT_STATE_VISIBLE from onCreateDialog has a
            // focused field to open the keyboard on.
            setSearchViewFocusable(true)
            setSearchViewFocusableInTouchMode(true)
            requestSearchViewFocus()
        }
        requireView().findViewById<View>(R.id.search_games_recycler_view_empty_view).setOnTouchListener(clearSearchFocusTouchListener)
        requireView().findViewById<RecyclerView>(R.id.search_games_recycler_view).apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            // The divider orientation is taken from the layout manager, so it stays vertical to
            // match the list.
            val dividerItemDecoration = DividerItemDecoration(context, (layoutManager as LinearLayoutManager).orientation)
            // If the drawable lookup returns null, the decoration keeps its default divider.
            ContextCompat.getDrawable(context!!, R.drawable.divider_grey)?.let { dividerItemDecoration.setDrawable(it) }
            addItemDecoration(dividerItemDecoration)
            setOnTouchListener(clearSearchFocusTouchListener)
        }
    }

    private fun showOrHideEmptyView(keyword: String, searchGameModels: List<GameModel>?) {
        // With keyword "xyz" and no matches, the empty view shows and the list is gone. With an
        // empty keyword, the list stays visible even when it has no rows. With keyword "ab" and 3
        // matches, the list shows.
        val shouldShowEmptyView = !TextUtils.isEmpty(keyword) && searchGameModels.isNullOrEmpty()
        requireView().findViewById<View>(R.id.search_games_recycler_view_empty_view).setVisibleOrGone(shouldShowEmptyView)
        requireView().findViewById<RecyclerView>(R.id.search_games_recycler_view).setVisibleOrGone(!shouldShowEmptyView)
    }

    private fun updateRecyclerView(searchGameModels: List<GameModel>, keyword: String) {
        requireView().findViewById<RecyclerView>(R.id.search_games_recycler_view)
            .apply {
                // The adapter is set on each update, so the first query is what attaches it to the
                // list.
                adapter = recyclerAdapter
                recyclerAdapter.setItemsList(searchGameModels, keyword)
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // SOFT_INPUT_STATE_VISIBLE opens the keyboard when the dialog appears.
            // SOFT_INPUT_ADJUST_RESIZE shrinks the window so the results stay above the keyboard.
            window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_search_games, container, false
        )
    }

    /**
     * The host must be a LobbyActivity, otherwise the cast throws. Only the game id is passed on,
     * and tournamentId is not read.
     */
    override fun onItemClickListener(game: GameModel, tournamentId: Int) {
        (activity as LobbyActivity).popupGameDetailFragmentView(game.gameId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI(view)
    }

}
