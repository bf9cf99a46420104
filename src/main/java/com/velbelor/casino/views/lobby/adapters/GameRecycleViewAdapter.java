/*
 * Binds games or highest-win records to grid cells whose layout depends on a LayoutType chosen in
 * the constructor. The layout type also decides which list backs the adapter: HIGHEST_WINS reads
 * highestWinItemsList of WinModel, and every other type reads itemsList of GameModel.
 * getItemCount, onBindViewHolder and onCreateViewHolder all branch on it the same way. Binding
 * fills the fields specific to the layout type. setupHolder then sets the title, image and badge,
 * plus a click handler that reports the game and tournamentId to the listener given through
 * setGameItemClickLister.
 */
package com.velbelor.casino.views.lobby.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velbelor.casino.R;
import com.velbelor.casino.views.lobby.adapters.holders.GameHolder;
import com.velbelor.casino.views.lobby.interfaces.GameItemClickListener;
import com.velbelor.casino.widgets.GameImageLoader;
import com.velbelor.unibetkit.api.casino.models.data.CurrencyAmount;
import com.velbelor.unibetkit.api.casino.models.data.GameModel;
import com.velbelor.unibetkit.api.casino.models.data.PlayerModel;
import com.velbelor.unibetkit.api.casino.models.data.WinModel;
import com.velbelor.unibetkit.api.casino.models.lobby.GameLobbyFilterType;

import java.util.List;

public class GameRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "GameRecycleViewAdapter";
    private Context context;
    protected GameLobbyFilterType filterType;
    /**
     * Must be set before any cell is clicked, because the click lambda calls it without a null
     * check.
     */
    protected GameItemClickListener gameItemClickLister;
    private List<WinModel> highestWinItemsList;
    protected List<GameModel> itemsList;
    protected GridLayoutManager layoutManager;
    protected LayoutType layoutType;
    /**
     * Passed with every click. It stays zero unless a tournament constructor supplies it.
     */
    protected int tournamentId;
    /**
     * Read at bind time, so changing it affects only cells bound afterwards.
     */
    protected boolean withBadge = true;

    public enum LayoutType {
        TABLE_AND_CARDS,
        JACKPOTS,
        HIGHEST_WINS,
        TOURNAMENTS,
        DEFAULT_LARGE,
        DEFAULT
    }

    public List<GameModel> getData() {
        return this.itemsList;
    }

    /**
     * Counts only the list that matches the layout type. A null list yields zero rows instead of
     * failing.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (this.layoutType == LayoutType.HIGHEST_WINS) {
            List<WinModel> wins = this.highestWinItemsList;
            if (wins != null) {
                count = wins.size();
            }
            return count;
        }
        List<GameModel> games = this.itemsList;
        if (games != null) {
            count = games.size();
        }
        return count;
    }

    public GameRecycleViewAdapter(Context context, List<GameModel> list) {
        this.itemsList = list;
        this.context = context;
        this.layoutType = LayoutType.DEFAULT;
    }

    /**
     * The raw List is stored unchecked into whichever typed list matches layoutType. Callers must
     * pass WinModel elements for HIGHEST_WINS and GameModel elements otherwise, or the implicit
     * cast in onBindViewHolder throws ClassCastException.
     */
    GameRecycleViewAdapter(Context context, List list, LayoutType layoutType) {
        if (layoutType == LayoutType.HIGHEST_WINS) {
            this.highestWinItemsList = list;
        } else {
            this.itemsList = list;
        }
        this.context = context;
        this.layoutType = layoutType;
    }

    /**
     * Lists are left unset, so the adapter shows zero rows until setData supplies games.
     */
    public GameRecycleViewAdapter(Context context, int tournamentId) {
        this.context = context;
        this.tournamentId = tournamentId;
        this.layoutType = LayoutType.TOURNAMENTS;
    }

    /**
     * NEWEST, PERSONALISED and TOURNAMENTS map to the large card, TABLECARDS to the stake layout,
     * JACKPOT to the jackpot layout, and any other filter to the default. A null filter throws
     * NullPointerException at the switch.
     */
    public GameRecycleViewAdapter(Context context, List<GameModel> list, GameLobbyFilterType gameLobbyFilterType, int tournamentId) {
        this.itemsList = list;
        this.context = context;
        this.filterType = gameLobbyFilterType;
        this.tournamentId = tournamentId;
        switch (gameLobbyFilterType) {
            case NEWEST:
            case PERSONALISED:
            case TOURNAMENTS:
                this.layoutType = LayoutType.DEFAULT_LARGE;
                return;
            case TABLECARDS:
                this.layoutType = LayoutType.TABLE_AND_CARDS;
                return;
            case JACKPOT:
                this.layoutType = LayoutType.JACKPOTS;
                return;
            default:
                this.layoutType = LayoutType.DEFAULT;
                return;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GameModel gameModel;
        // The cast holds because onCreateViewHolder only creates GameHolder instances.
        GameHolder gameHolder = (GameHolder) viewHolder;
        if (this.layoutType == LayoutType.HIGHEST_WINS) {
            WinModel winModel = this.highestWinItemsList.get(position);
            // A null game skips setupHolder below, so a recycled holder may keep the title, image
            // and click handler from an earlier binding.
            gameModel = winModel.getGame();
            CurrencyAmount winMoney = winModel.getWinMoney();
            if (winMoney != null) {
                gameHolder.winAmount.setText(winMoney.getFormattedCash());
            }
            PlayerModel player = winModel.getPlayer();
            if (player != null && player.getName() != null) {
                // The date shows as month and two-digit year, so month 3 of a year ending in 24
                // prints as 03/24 after the player name.
                gameHolder.nameAndDate.setText(String.format("%s %s", player.getName(), DateFormat.format("MM/yy", winModel.getDate())));
            }
        } else {
            gameModel = this.itemsList.get(position);
            if (this.layoutType == LayoutType.TABLE_AND_CARDS) {
                gameHolder.gameStake.setText(gameModel.getStakeName());
            }
            // The jackpot text is left untouched when the amount is null, so a recycled holder may
            // show an earlier value.
            if (this.layoutType == LayoutType.JACKPOTS && gameModel.getJackpotAmount() != null) {
                gameHolder.jackpotAmount.setText(gameModel.getJackpotAmount().getFormattedCash());
            }
        }
        if (gameModel != null) {
            setupHolder(gameModel, gameHolder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent means the item root's layout params are not resolved
        // against the RecyclerView. viewType is ignored because every cell in one adapter shares
        // layoutType.
        return new GameHolder(View.inflate(viewGroup.getContext(), getLayoutId(this.layoutType), null), this.layoutType);
    }

    /**
     * TOURNAMENTS and DEFAULT both fall through to the default layout.
     */
    private int getLayoutId(LayoutType layoutType) {
        switch (layoutType) {
            case HIGHEST_WINS:
                return R.layout.recycler_list_item_game_highestwins;
            case JACKPOTS:
                return R.layout.recycler_list_item_game_jackpots;
            case TABLE_AND_CARDS:
                return R.layout.recycler_list_item_game_tableandcards;
            case DEFAULT_LARGE:
                return R.layout.recycler_list_item_game_large;
            default:
                return R.layout.recycler_list_item_game_default;
        }
    }

    private void setupHolder(GameModel gameModel, GameHolder gameHolder) {
        gameHolder.tvTitle.setText(gameModel.getGameName());
        if (gameModel.getImageUrl() != null) {
            // The target width comes from an integer resource, so it can differ by device
            // configuration.
            GameImageLoader.loadImage(this.context, gameModel.getImageUrl(), gameHolder.itemImage, this.context.getResources().getInteger(R.integer.image_width));
        }
        if (this.withBadge) {
            gameHolder.imageBadge.setVisibility(View.VISIBLE);
            // filterType stays null for adapters built without a filter, and it is passed on as
            // null.
            GameImageLoader.loadImageBadgeText(this.context, gameModel.ribbon, gameHolder.imageBadge, this.filterType);
        } else {
            gameHolder.imageBadge.setVisibility(View.GONE);
        }
        // The lambda captures the game bound here, so each bind replaces the previous listener.
        // The click listener field is read at click time, so setting it after binding still takes
        // effect.
        gameHolder.itemView.setOnClickListener(view -> this.gameItemClickLister.onItemClickListener(gameModel, this.tournamentId));
    }

    public void setGameItemClickLister(GameItemClickListener gameItemClickListener) {
        this.gameItemClickLister = gameItemClickListener;
    }

    /**
     * Only itemsList is replaced before every row is redrawn. In HIGHEST_WINS mode, counting and
     * binding still use the win list.
     */
    public void setData(List<GameModel> list) {
        this.itemsList = list;
        notifyDataSetChanged();
    }

    public void setWithBadge(boolean withBadge) {
        this.withBadge = withBadge;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // Only grid managers are kept. Any other manager leaves the previous value in place.
        if (layoutManager instanceof GridLayoutManager) {
            this.layoutManager = (GridLayoutManager) layoutManager;
        }
    }
}
