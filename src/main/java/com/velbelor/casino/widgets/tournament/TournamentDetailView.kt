/*
 * Renders a tournament from a TournamentVM as one vertical RecyclerView whose row layout is
 * recomputed from the view model on every adapter call. The rows are a header, the customer's
 * score when logged in, one row per standing (or per prize tier while there are none), a
 * horizontal games row when games exist, and an optional footer view. The view registers itself as
 * the model's TournamentVMInterface, so reloadData rebinds every row and then notifies the
 * TournamentGameListener. Until a model is set, the adapter reports no rows.
 */
package com.velbelor.casino.widgets.tournament

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velbelor.casino.R
import com.velbelor.casino.views.lobby.adapters.GameRecycleViewAdapter
import com.velbelor.casino.views.lobby.interfaces.GameItemClickListener
import com.velbelor.casino.widgets.tournament.viewmodel.TournamentVM
import com.velbelor.casino.widgets.tournament.viewmodel.TournamentVMInterface
import com.velbelor.unibetkit.api.casino.models.lobby.GameLobbyFilterType
import com.velbelor.unibetkit.api.casino.models.tournament.TNOptInStatuses
import com.velbelor.unibetkit.api.casino.models.tournament.TNStatuses
import com.velbelor.unibetkit.global.GlobalVariables
import com.velbelor.unibetkit.util.GeneralUtils
import com.velbelor.unibetkit.view.activity.BaseActivity
import java.util.Locale
import kotlin.math.max

/**
 * A tournament's detail as one list: header (goal, prize pool, countdown, opt-in, terms), the
 * customer's score, the leaderboard (or the prizes while it is empty), the games and a footer.
 */
class TournamentDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), TournamentVMInterface {

    /**
     * Read by the adapter on every call instead of being captured, so resetAdapter or a new model
     * takes effect at the next bind.
     */
    private var tournamentVM: TournamentVM? = null
    private var tournamentGameListener: TournamentGameListener? = null
    /**
     * Kept as a single view that is moved into the footer row each time that row binds.
     */
    private var footer: View? = null
    private val swipeRefresh: SwipeRefreshLayout
    private val recyclerView: RecyclerView

    init {
        View.inflate(context, R.layout.view_tournament_detail, this)
        swipeRefresh = findViewById(R.id.tn_detail_swipe_refresh)
        // Pull to refresh stays off until setPullToRefreshEnabled is called.
        swipeRefresh.isEnabled = false
        recyclerView = findViewById(R.id.tn_detail_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    fun setTournamentVM(tournamentVM: TournamentVM?) {
        this.tournamentVM = tournamentVM
        // Registering lets the model call reloadData on this view; a null model is stored without
        // registering anything.
        tournamentVM?.setTournamentVMInterface(this)
    }

    fun setTournamentGameListener(tournamentGameListener: TournamentGameListener) {
        this.tournamentGameListener = tournamentGameListener
    }

    fun setFooter(footer: View) {
        this.footer = footer
        // The footer's presence counts in getItemCount, so changing it rebinds all rows.
        recyclerView.adapter?.notifyDataSetChanged()
    }

    fun setPullToRefreshEnabled() {
        swipeRefresh.isEnabled = true
        swipeRefresh.setOnRefreshListener {
            tournamentVM?.fetchTournamentData()
            // The spinner is hidden right after fetchTournamentData returns, not when new data
            // arrives.
            swipeRefresh.isRefreshing = false
        }
    }

    /**
     * simpleMode: the short form of the game screen's panel (top 5, no games).
     */
    @JvmOverloads
    fun updateAdapter(simpleMode: Boolean = false) {
        // The mode is stored on the model rather than the adapter. A fresh LinearLayoutManager
        // replaces any grid left behind by updateSideBarTournamentAdapter.
        tournamentVM?.isRequiresSimpleMode = simpleMode
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = DetailAdapter()
    }

    /**
     * The phone's landscape side bar: the leaderboard in two columns.
     */
    fun updateSideBarTournamentAdapter() {
        val adapter = DetailAdapter()
        recyclerView.layoutManager = GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Standing rows take one of the two spans and every other row takes both. For
                // example, with a header, a score row and 5 standings, standings 1 and 2 share a
                // line, 3 and 4 the next, and 5 sits alone.
                override fun getSpanSize(position: Int) = if (adapter.getItemViewType(position) == TYPE_STANDING) 1 else 2
            }
        }
        // The span lookup queries this same adapter instance, which is why the adapter is created
        // before the layout manager.
        recyclerView.adapter = adapter
    }

    fun resetAdapter() {
        // With the model gone, getItemCount returns 0 for any adapter still attached; the adapter
        // is detached as well.
        tournamentVM = null
        recyclerView.adapter = null
    }

    override fun reloadData() {
        // Every model update rebinds all rows, which also recomputes the countdown text, and then
        // informs the listener.
        recyclerView.adapter?.notifyDataSetChanged()
        tournamentGameListener?.tournamentDataReload()
    }

    private fun countdownText(): String {
        val tournament = tournamentVM?.tournament
        val upcoming = tournament?.status == TNStatuses.UPCOMING
        // Upcoming tournaments count down to their start and all others to their end; a missing
        // tournament or date gives empty text.
        val target = (if (upcoming) tournament?.startDate else tournament?.endDate) ?: return ""
        // A target in the past clamps to 0 instead of going negative, and milliseconds are
        // truncated to whole seconds.
        val seconds = max(0L, (target.time - System.currentTimeMillis()) / 1000)
        // Example: 93784 seconds gives "1d 02:03:04" (1 day, 26 hours mod 24 is 2, 1563 minutes
        // mod 60 is 3, and 4 seconds). The text is built only at bind time, so it changes only
        // when the rows rebind.
        val time = String.format(Locale.ROOT, "%dd %02d:%02d:%02d", seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60)
        return context.getString(if (upcoming) R.string.tournament_starts_in else R.string.tournament_ends_in, time)
    }

    private fun onOptinClicked(vm: TournamentVM) {
        // Opted-in customers fall through to no action, matching the button being disabled in
        // bindHeader.
        when (vm.optinStatus) {
            TNOptInStatuses.OPTIN -> vm.optinCustomer()
            TNOptInStatuses.LOGIN_TO_OPTIN -> {
                // The opt-in follows the fetch after login.
                vm.requiresLoginToOptin = true
                (context as? BaseActivity)?.popupLogin()
            }
            TNOptInStatuses.OPTEDIN -> Unit
        }
    }

    /**
     * Plain holder; each row looks up its views at bind time.
     */
    private class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private inner class DetailAdapter : RecyclerView.Adapter<Holder>() {
        /**
         * Read again on every access, so getItemCount and getItemViewType always agree with the
         * current login state and model contents.
         */
        private val hasMyScore get() = GlobalVariables.isAuthenticated()
        /**
         * The same count serves for standings or for prize tiers, whichever bindStanding ends up
         * showing.
         */
        private val standings get() = tournamentVM?.getFullSizeOfContent() ?: 0
        private val hasGames get() = (tournamentVM?.getSizeOfTournamentGames() ?: 0) > 0

        override fun getItemCount(): Int {
            if (tournamentVM == null) return 0
            // Example: logged in, 10 standings, games present and a footer set gives 1 + 1 + 10 +
            // 1 + 1 = 14 rows.
            return 1 + (if (hasMyScore) 1 else 0) + standings + (if (hasGames) 1 else 0) + (if (footer != null) 1 else 0)
        }

        override fun getItemViewType(position: Int): Int {
            var index = position
            // The post-decrement compares first and then steps past the header, so index counts
            // from the next row. Example, logged in with 3 standings, games and a footer: position
            // 5 goes to 4, then 3 past the score row, is not below 3, drops to 0 and gives
            // TYPE_GAMES; position 6 gives the footer.
            if (index-- == 0) return TYPE_HEADER
            // When logged out, the && short-circuits, so the decrement is skipped and standings
            // start right after the header.
            if (hasMyScore && index-- == 0) return TYPE_MY_SCORE
            if (index < standings) return TYPE_STANDING
            index -= standings
            // Anything after the games row, or right after the standings when there are no games,
            // is the footer.
            return if (hasGames && index == 0) TYPE_GAMES else TYPE_FOOTER
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val inflater = LayoutInflater.from(parent.context)
            return Holder(when (viewType) {
                TYPE_HEADER -> inflater.inflate(R.layout.view_tn_detail_header, parent, false)
                TYPE_GAMES -> inflater.inflate(R.layout.recycler_list_item_lobby_section, parent, false).apply {
                    // The horizontal layout manager is set once at creation; bindGames only swaps
                    // in the adapter.
                    findViewById<RecyclerView>(R.id.lobby_section_list).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                }
                // The footer row is a bare FrameLayout that receives the footer view at bind time.
                TYPE_FOOTER -> FrameLayout(parent.context)
                else -> inflater.inflate(R.layout.recycler_list_item_tn_standing, parent, false)
            })
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Without a model nothing is bound, and the row keeps whatever it last showed.
            val vm = tournamentVM ?: return
            val view = holder.itemView
            when (getItemViewType(position)) {
                TYPE_HEADER -> bindHeader(view, vm)
                TYPE_MY_SCORE -> bindRow(view, vm.getMyScoreRangeNo(), context.getString(R.string.tournament_my_score), vm.getMyScoreScore(), vm.getMyScorePrize())
                // Subtracts the header and the optional score row so the first standing gets index
                // 0.
                TYPE_STANDING -> bindStanding(view, vm, position - 1 - (if (hasMyScore) 1 else 0))
                TYPE_GAMES -> bindGames(view, vm)
                TYPE_FOOTER -> (view as FrameLayout).apply {
                    removeAllViews()
                    // A view can have only one parent and addView throws IllegalStateException
                    // otherwise, so the footer is detached from any earlier holder before being
                    // added here.
                    footer?.let { (it.parent as? ViewGroup)?.removeView(it); addView(it) }
                }
            }
        }

        private fun bindHeader(view: View, vm: TournamentVM) {
            view.findViewById<TextView>(R.id.tn_header_title).apply {
                text = vm.getTournamentTitle()
                // The title row collapses completely when the model says no title is needed.
                visibility = if (vm.isRequiresTitle) View.VISIBLE else View.GONE
            }
            view.findViewById<TextView>(R.id.tn_header_goal).text = vm.getGoalCriteriaString()
            view.findViewById<TextView>(R.id.tn_header_prize_pool).apply {
                text = context.getString(R.string.tournament_prize_pool, vm.getPrizePoolAmount())
                visibility = if (vm.getPrizePoolVisibility) View.VISIBLE else View.GONE
            }
            view.findViewById<TextView>(R.id.tn_header_countdown).text = countdownText()
            view.findViewById<Button>(R.id.tn_header_optin_btn).apply {
                setText(when (vm.optinStatus) {
                    TNOptInStatuses.LOGIN_TO_OPTIN -> R.string.tournament_login_to_optin
                    TNOptInStatuses.OPTIN -> R.string.tournament_optin
                    TNOptInStatuses.OPTEDIN -> R.string.tournament_optedin
                })
                // The button stays disabled once opted in, so later taps never reach
                // onOptinClicked.
                isEnabled = vm.optinStatus != TNOptInStatuses.OPTEDIN
                setOnClickListener { onOptinClicked(vm) }
            }
            view.findViewById<View>(R.id.tn_header_tc).setOnClickListener { vm.launchTermsConditionsDialogFragment() }
        }

        private fun bindStanding(view: View, vm: TournamentVM, index: Int) {
            // With no player standings, the same rows list prize tiers from the tournament's prize
            // pool instead.
            if (vm.getSizeOfPlayerStandings() > 0) {
                // An index out of range gives null, which shows "-" placeholders rather than
                // throwing.
                val standing = vm.getPlayerStandings()?.getOrNull(index)
                val score = standing?.score?.let { GeneralUtils.formatNumberToIntegerString(it) } ?: "-"
                // The prize is looked up by the standing's position, or by 0 when there is no
                // standing.
                bindRow(view, standing?.position?.toString() ?: "-", standing?.alias ?: "", score, vm.getScorePrize(standing?.position ?: 0))
            } else {
                val prize = vm.tournament?.prizePool?.prizes?.getOrNull(index)
                val from = prize?.fromPosition ?: 0
                // A tier without toPosition is a single place. For example, from 4 to 10 shows
                // "4-10", while from 1 with no end shows "1".
                val to = prize?.toPosition ?: from
                bindRow(view, if (to > from) "$from-$to" else "$from", "", "", prize?.prizeValue ?: "-")
            }
        }

        private fun bindRow(view: View, place: String, name: String, score: String, prize: String) {
            view.findViewById<TextView>(R.id.tn_standing_position).text = place
            view.findViewById<TextView>(R.id.tn_standing_alias).text = name
            view.findViewById<TextView>(R.id.tn_standing_score).text = score
            view.findViewById<TextView>(R.id.tn_standing_prize).text = prize
        }

        private fun bindGames(view: View, vm: TournamentVM) {
            val tournament = vm.tournament ?: return
            // The games are capped at the model's count; for example, 8 games with a count of 5
            // shows the first 5, and a null list shows none.
            val games = tournament.goalCriteria.gameModels.orEmpty().take(vm.getSizeOfTournamentGames())
            view.findViewById<TextView>(R.id.lobby_section_title).setText(R.string.tournament_games)
            view.findViewById<RecyclerView>(R.id.lobby_section_list).adapter =
                GameRecycleViewAdapter(context, games, GameLobbyFilterType.TOURNAMENTS, tournament.id).apply {
                    // Taps go to the tournament listener if one is set, otherwise to the context
                    // when it implements GameItemClickListener, otherwise to null.
                    setGameItemClickLister(tournamentGameListener ?: context as? GameItemClickListener)
                }
        }
    }

    companion object {
        /**
         * View type ids shared by the adapter and the side bar's span lookup.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_MY_SCORE = 1
        private const val TYPE_STANDING = 2
        private const val TYPE_GAMES = 3
        private const val TYPE_FOOTER = 4
    }
}
