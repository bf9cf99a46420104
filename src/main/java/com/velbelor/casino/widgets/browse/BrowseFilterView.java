/*
 * Builds a vertical list of filter groups for browsing games and keeps the applied-filter list
 * that the host sees. On creation it copies the top-level filters of the browse navigation model
 * from GameLibraryModelManager into mGroupFilters. It hands that list and mAppliedFilters by
 * reference to one BrowseFilterAdapter, so rows the adapter inserts or removes change this view's
 * lists directly. Changes come from three sources: taps relayed by the adapter, preset tags
 * through setInitFilterModelTag, and clearAll. Each path ends by passing mAppliedFilters to the
 * BrowseFilterInterface, which must be set before any of them runs.
 */
package com.velbelor.casino.widgets.browse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velbelor.casino.R;
import com.velbelor.casino.widgets.browse.adapters.BrowseFilterAdapter;
import com.velbelor.casino.widgets.browse.interfaces.BrowseFilterInterface;
import com.velbelor.unibetkit.api.casino.models.data.GameFilterModel;
import com.velbelor.unibetkit.api.casino.models.response.GameNavigationElementModel;
import com.velbelor.unibetkit.api.casino.utils.CasinoApiServiceHelper;
import com.velbelor.unibetkit.cachemanager.casino.GameLibraryModelManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BrowseFilterView extends LinearLayout {

    /**
     * Host listener; clearAll, setInitFilterModelTag and the adapter callbacks all use it without
     * a null check.
     */
    private BrowseFilterInterface mBrowseFilterInterface;
    private GameNavigationElementModel mBrowseGameNavigationElementModel;
    private RecyclerView mFiltersRecyclerView;
    /**
     * Same list instance as the adapter's row list; it starts as the navigation's top-level
     * filters and grows with sub-group rows inserted before its last entry.
     */
    private List<GameFilterModel> mGroupFilters = new ArrayList<>();
    /**
     * Shared with the adapter and, through it, the group views; it is only cleared and refilled,
     * never replaced, so those references stay valid.
     */
    private List<GameFilterModel> mAppliedFilters = new ArrayList<>();
    /**
     * Filters picked by tag; this class only ever adds to it.
     */
    private Set<GameFilterModel> mInitFilters = new HashSet<>();
    private BrowseFilterAdapter mBrowseFilterAdapter;

    public BrowseFilterView(Context context) {
        super(context);
        initUI(context);
    }

    public BrowseFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public BrowseFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public BrowseFilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    private void initUI(Context context) {
        // Inflates into this LinearLayout itself, so browse_filter_list is found below as a child
        // of this view.
        inflate(context, R.layout.view_browse_filter, this);

        mFiltersRecyclerView = findViewById(R.id.browse_filter_list);
        mFiltersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The divider follows the layout manager's orientation, here VERTICAL, so it is drawn
        // between rows.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(mFiltersRecyclerView.getContext(), ((LinearLayoutManager)mFiltersRecyclerView.getLayoutManager()).getOrientation());
        Drawable myDrawable = getResources().getDrawable(R.drawable.divider_grey);
        ((DividerItemDecoration) itemDecoration).setDrawable(myDrawable);
        mFiltersRecyclerView.setHasFixedSize(true);
        mFiltersRecyclerView.addItemDecoration(itemDecoration);

        // The cached browse navigation model and its filter list must exist when this view is
        // constructed, because both are used here and in clearAll without null checks.
        mBrowseGameNavigationElementModel = GameLibraryModelManager.getInstance().getBrowseGameNavigationElementModel();
        for (GameFilterModel gameFilterModel : mBrowseGameNavigationElementModel.getFilters()) {
            mGroupFilters.add(gameFilterModel);
        }

        // The adapter is created on this first call.
        updateAdapter();
    }

    public void clearAll() {
        mGroupFilters.clear();
        // clearAllFilters reports every group's applied filters through onTagStatusRemoveGroups,
        // which removes them from mAppliedFilters. Only then is the row list rebuilt from the
        // top-level filters, which drops any inserted sub-group rows.
        if (mBrowseFilterAdapter != null) {
            mBrowseFilterAdapter.clearAllFilters();
        }
        for (GameFilterModel gameFilterModel : mBrowseGameNavigationElementModel.getFilters()) {
            mGroupFilters.add(gameFilterModel);
        }
        updateAdapter();
        // The host is told only after the rows are rebuilt.
        mBrowseFilterInterface.onClearAllFilterViewClicked();
    }

    public void setBrowseFilterInterface(BrowseFilterInterface browseFilterInterface) {
        this.mBrowseFilterInterface = browseFilterInterface;
    }

    /**
     * For each tag, finds its filter and marks it applied, and its group sub-filters become extra
     * rows. mInitFilters is a set, so repeated tags count once. Nothing here clears it, so filters
     * from earlier calls stay applied. A tag the navigation lacks is skipped.
     */
    public void setInitFilterModelTag(String... filterModelTags) {
        for (String id : filterModelTags) {
            GameFilterModel gameFilterModel = CasinoApiServiceHelper.findGameFilterModelByTag(id
                    ,mBrowseGameNavigationElementModel.getFilters()
                    ,null);
            if (gameFilterModel == null) continue;

            mInitFilters.add(gameFilterModel);
            if (null != gameFilterModel.getFilters()) {
                for (GameFilterModel subFilter : gameFilterModel.getFilters()) {
                    // Only group sub-filters not already listed are inserted, each just before the
                    // last row: rows [A, B, C] with sub-filter S become [A, B, S, C]. An empty row
                    // list would make the index -1 and throw.
                    if (subFilter.isGroup() && !mGroupFilters.contains(subFilter)) {
                        this.mGroupFilters.add(mGroupFilters.size() - 1, subFilter);
                    }
                }
            }
        }
        // The applied list is replaced wholesale by the set, so filters applied by taps but not by
        // tag are dropped here. The new order follows the HashSet's iteration order.
        mAppliedFilters.clear();
        mAppliedFilters.addAll(mInitFilters);

        updateAdapter();
        mBrowseFilterInterface.onAppliedFiltersUpdated(mAppliedFilters);
    }

    public void updateAdapter() {
        if (mBrowseFilterAdapter == null) {
            // Built once around mAppliedFilters; later calls only push the lists again.
            mBrowseFilterAdapter = new BrowseFilterAdapter(mAppliedFilters);

            mFiltersRecyclerView.setAdapter(mBrowseFilterAdapter);
            mBrowseFilterAdapter.setBrowseFilterAdapterInterface(new BrowseFilterAdapter.BrowseFilterAdapterInterface() {
                @Override
                public void onTagStatusUpdated(boolean status, GameFilterModel gameFilterModel) {
                    // Taps edit mAppliedFilters in place: add appends without checking, and remove
                    // drops the first equal entry.
                    if (status) {
                        mAppliedFilters.add(gameFilterModel);
                    } else {
                        mAppliedFilters.remove(gameFilterModel);
                    }
                    mBrowseFilterInterface.onAppliedFiltersUpdated(mAppliedFilters);
                }

                @Override
                public void onTagStatusRemoveGroups(List<GameFilterModel> gameFilterModelList) {

                    // Drops every entry equal to one in the list; used when sub-group rows or all
                    // groups are cleared.
                    mAppliedFilters.removeAll(gameFilterModelList);
                    mBrowseFilterInterface.onAppliedFiltersUpdated(mAppliedFilters);
                }
            });
        }

        if (null != mGroupFilters) {
            // Passes the same list instances every time and triggers a full rebind.
            mBrowseFilterAdapter.setFilters(mGroupFilters, mAppliedFilters);
        }
    }
}
