/*
 * Rebuilds the lobby's rows on every setLobby call from the cached lobby model, in navigation
 * order. Games are filtered by the allowed licenses, and ongoing tournaments are appended after
 * the sections. Each Section pairs a title with a GameRecycleViewAdapter built during setLobby, so
 * binding a row only attaches that adapter to the row's horizontal list. The footer is held by
 * FooterAdapterHelper and shown as one extra last row, and the row type is decided by position
 * alone.
 */
package com.velbelor.casino.views.lobby.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velbelor.casino.R;
import com.velbelor.casino.views.lobby.interfaces.GameItemClickListener;
import com.velbelor.unibetkit.api.casino.models.data.GameFilterModel;
import com.velbelor.unibetkit.api.casino.models.data.GameModel;
import com.velbelor.unibetkit.api.casino.models.data.LicenseTypeEnum;
import com.velbelor.unibetkit.api.casino.models.data.TopWinsPeriod;
import com.velbelor.unibetkit.api.casino.models.lobby.GameLobbyFilterModel;
import com.velbelor.unibetkit.api.casino.models.lobby.GameLobbyFilterType;
import com.velbelor.unibetkit.api.casino.models.lobby.LobbyGameFilterModel;
import com.velbelor.unibetkit.api.casino.models.lobby.TopWinsFilterModel;
import com.velbelor.unibetkit.api.casino.models.tournament.TNStatuses;
import com.velbelor.unibetkit.api.casino.models.tournament.Tournament;
import com.velbelor.unibetkit.api.casino.utils.CasinoApiServiceHelperKotlin;
import com.velbelor.unibetkit.widget.footer.FooterAdapterHelper;
import com.velbelor.unibetkit.widget.footer.FooterViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The lobby: one row per section with games, in the order of the lobby navigation, each a
 * horizontal list on a GameRecycleViewAdapter whose layout follows the section's type; ongoing
 * tournaments with games follow, then the regulation footer if there is one.
 */
public class LobbyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Positions below the number of sections are section rows, and the single position after them
     * is the footer.
     */
    private static final int TYPE_SECTION = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context context;
    private final GameItemClickListener gameItemClickListener;
    private final List<Section> sections = new ArrayList<>();
    /**
     * Read only by addGames, while setLobby builds the sections.
     */
    private Set<LicenseTypeEnum> licenses = Collections.emptySet();
    private final FooterAdapterHelper<RecyclerView.ViewHolder> footerHelper = new FooterAdapterHelper<>(this);

    /**
     * The inner adapter lives as long as the section, so rebinding a recycled row reuses its games
     * instead of rebuilding them.
     */
    private static class Section {
        final String title;
        final GameRecycleViewAdapter adapter;

        Section(String title, GameRecycleViewAdapter adapter) {
            this.title = title;
            this.adapter = adapter;
        }
    }

    private static class SectionHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final RecyclerView list;

        SectionHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.lobby_section_title);
            list = itemView.findViewById(R.id.lobby_section_list);
            // The layout manager is set once per holder; only the adapter changes on each bind.
            list.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        }
    }

    public LobbyRecyclerViewAdapter(Context context, GameItemClickListener gameItemClickListener) {
        this.context = context;
        this.gameItemClickListener = gameItemClickListener;
    }

    /**
     * navigation: the lobby navigation's filters; without it every section type is shown in
     * declaration order. licenses: when not empty, the sections list only the games under one of
     * them.
     */
    public void setLobby(LobbyGameFilterModel model, List<GameFilterModel> navigation, List<Tournament> tournaments, Set<LicenseTypeEnum> licenses) {
        // Everything is rebuilt from scratch, and notifyDataSetChanged at the end redraws every
        // row.
        sections.clear();
        this.licenses = licenses;
        List<GameLobbyFilterType> types = new ArrayList<>();
        if (navigation != null) {
            for (GameFilterModel filter : navigation) {
                GameLobbyFilterType type = GameLobbyFilterType.fromValue(filter.getId());
                // A filter id that fromValue does not know becomes a RANDOMSPIN section.
                types.add(type == null ? GameLobbyFilterType.RANDOMSPIN : type);
            }
        } else {
            // Enum constants that have no case in addSection, such as TOURNAMENTS, add nothing.
            types.addAll(Arrays.asList(GameLobbyFilterType.values()));
        }
        // Without a model no game sections are added, but tournaments still are.
        if (model != null) {
            for (GameLobbyFilterType type : types) {
                addSection(model, type);
            }
        }
        if (tournaments != null) {
            for (Tournament tournament : tournaments) {
                List games = tournament.getGoalCriteria().getGameModels();
                // For example, an ongoing tournament with three games becomes a row titled with
                // its name, while a finished one, or one with no games, is skipped.
                if (tournament.getStatus() == TNStatuses.ONGOING && games != null && !games.isEmpty()) {
                    add(tournament.getName(), new GameRecycleViewAdapter(context, games, GameLobbyFilterType.TOURNAMENTS, tournament.getId()));
                }
            }
        }
        notifyDataSetChanged();
    }

    private void addSection(LobbyGameFilterModel model, GameLobbyFilterType type) {
        switch (type) {
            case LASTPLAYED: addGames(model.getLastPlayedFilterModel(), type); break;
            case UNIBETPICKS: addGames(model.getVelbelorPicksFilterModel(), type); break;
            case NEWEST: addGames(model.getNewestFilterModel(), type); break;
            case JACKPOT: addGames(model.getJackpotFilterModel(), type); break;
            case TABLECARDS: addGames(model.getTablesCardsFilterModel(), type); break;
            case EXCLUSIVES: addGames(model.getExclusivesFilterModel(), type); break;
            // Top wins add one row per period found in the map, not one row for the whole type.
            case OVERALLTOPWINS: addWins(model.getTopWinsFilterModels()); break;
            case MYTOPWINS: addWins(model.getMyTopWinsFilterModels()); break;
            case OVERALLFAVOURITES: addGames(model.getFavouritesFilterModel(), type); break;
            case MYFAVOURITES: addGames(model.getMyFavouritesFilterModel(), type); break;
            case PERSONALISED: addGames(model.getPersonalisedFilterModel(), type); break;
            case RANDOMSPIN: addGames(model.getRandomSpinFilterModel(), type); break;
            default: break;
        }
    }

    private void addGames(GameLobbyFilterModel section, GameLobbyFilterType type) {
        // The games are null when the section or its list is missing; otherwise they are filtered
        // against the allowed licenses.
        List<GameModel> games = section == null || section.getGames() == null ? null
                : CasinoApiServiceHelperKotlin.INSTANCE.gamesFilteredBySelectedLicenses(section.getGames(), licenses);
        // A section with no games left after filtering is dropped, so it takes no row.
        if (games != null && !games.isEmpty()) {
            // Tournament id 0 marks an ordinary section.
            add(section.getTitle(), new GameRecycleViewAdapter(context, games, type, 0));
        }
    }

    private void addWins(Map<TopWinsPeriod, TopWinsFilterModel> topWins) {
        if (topWins == null) {
            return;
        }
        // Rows follow the map's iteration order; a period with no items adds no row.
        for (TopWinsFilterModel wins : topWins.values()) {
            if (wins.getItems() != null && !wins.getItems().isEmpty()) {
                add(wins.getTitle(), new GameRecycleViewAdapter(context, wins.getItems(), GameRecycleViewAdapter.LayoutType.HIGHEST_WINS));
            }
        }
    }

    private void add(String title, GameRecycleViewAdapter adapter) {
        // Every inner adapter reports clicks to the same listener, which is the lobby activity.
        adapter.setGameItemClickLister(gameItemClickListener);
        sections.add(new Section(title, adapter));
    }

    public void setFooter(View footer) {
        footerHelper.setFooter(footer);
    }

    @Override
    public int getItemCount() {
        // A footer adds exactly one row after the sections.
        return sections.size() + (footerHelper.getHasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < sections.size() ? TYPE_SECTION : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout row = new FrameLayout(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(row);
        }
        return new SectionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_list_item_lobby_section, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SectionHolder) {
            // Only section holders reach this point, so the position always lies inside sections.
            Section section = sections.get(position);
            ((SectionHolder) holder).title.setText(section.title);
            ((SectionHolder) holder).list.setAdapter(section.adapter);
        } else {
            // The footer view moves into the row, also when it has been replaced.
            FrameLayout row = (FrameLayout) holder.itemView;
            View footer = footerHelper.getFooter();
            row.removeAllViews();
            // A view can have only one parent, so the footer is first detached from any row it was
            // in before. Without that, addView would throw IllegalStateException.
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            row.addView(footer);
        }
    }
}
