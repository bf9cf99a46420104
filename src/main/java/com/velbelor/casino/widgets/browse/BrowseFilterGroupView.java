/*
 * Shows one filter group as a titled grid of selectable tags and tracks which of its filters are
 * applied. setData stores the group and its child filters and fills the adapter. The adapter
 * reports tag taps, which update mAppliedFilters and are forwarded to the listener from
 * setBrowseGroupFilterInterface, while setAppliedFilters rebuilds the selection from an outside
 * list. The same set instance is handed to the adapter, so the grid and this view share one
 * selection. The listener must be set before a tag is tapped.
 */
package com.velbelor.casino.widgets.browse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velbelor.casino.R;
import com.velbelor.casino.widgets.browse.adapters.BrowseFilterTagsAdapter;
import com.velbelor.casino.widgets.browse.interfaces.BrowseGroupFilterInterface;
import com.velbelor.casino.widgets.browse.interfaces.BrowseTagFilterInterface;
import com.velbelor.casino.widgets.browse.utils.GridItemOffsetDecoration;
import com.velbelor.unibetkit.api.casino.models.data.GameFilterModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BrowseFilterGroupView extends LinearLayout implements
        BrowseGroupFilterInterface {

    private TextView mGroupTitle;
    private GameFilterModel mGroupFilterModel;
    private List<GameFilterModel> mChildFilterModelList;
    private BrowseTagFilterInterface mBrowseGroupFilterInterface;
    private BrowseFilterTagsAdapter mBrowseFilterTagsAdapter;
    private RecyclerView mTagsRecyclerView;
    /**
     * Only ever cleared or changed in place, never replaced, because the adapter keeps a reference
     * to this set.
     */
    private Set<GameFilterModel> mAppliedFilters = new HashSet<>();

    public BrowseFilterGroupView(Context context) {
        super(context);
        initUI(context);
    }

    public BrowseFilterGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public BrowseFilterGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public BrowseFilterGroupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    private void initUI(Context context) {
        inflate(context, R.layout.view_browse_filter_group, this);
        mGroupTitle = findViewById(R.id.group_filter_header);
        mTagsRecyclerView = findViewById(R.id.group_filter_tag_list);
        mTagsRecyclerView.setHasFixedSize(false);
        mTagsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.filter_columns)));
        GridItemOffsetDecoration itemDecoration = new GridItemOffsetDecoration(context, R.dimen.padding_default, false);
        mTagsRecyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void clearGroupFilterModels() {
        // Only empties the set; the grid reflects it after the next updateTagsAdapter, which
        // setAppliedFilters calls right after.
        mAppliedFilters.clear();
    }

    public List<GameFilterModel> getAppliedFilters() {
        // Returns a copy, so callers cannot change the selection.
        return new ArrayList<>(mAppliedFilters);
    }

    @Override
    public void setAppliedFilters(List<GameFilterModel> appliedFilters) {
        // Until setData supplies child filters, the call is ignored and the old selection kept.
        // Ids are compared ignoring case, e.g. "slots" matches "SLOTS", and the incoming model,
        // not the child, is stored.
        if (mChildFilterModelList != null) {
            clearGroupFilterModels();
            for (GameFilterModel filterModel : appliedFilters) {
                for (GameFilterModel groupFilterModel : mChildFilterModelList) {
                    if (filterModel.getId().equalsIgnoreCase(groupFilterModel.getId())) {
                        mAppliedFilters.add(filterModel);
                    }
                }
            }
            updateTagsAdapter();
        }
    }

    public void setBrowseGroupFilterInterface(BrowseTagFilterInterface browseGroupFilterInterface) {
        this.mBrowseGroupFilterInterface = browseGroupFilterInterface;
    }

    public void setData(GameFilterModel groupFilterModel) {
        mGroupFilterModel = groupFilterModel;
        mGroupTitle.setText(groupFilterModel.getName());
        // A group without filters keeps any child list from an earlier setData.
        if (groupFilterModel.getFilters() != null) {
            mChildFilterModelList = groupFilterModel.getFilters();
        }
        updateTagsAdapter();
    }

    public void updateTagsAdapter() {
        // The adapter and its listener are built once; later calls only push the current filters
        // and selection.
        if (mBrowseFilterTagsAdapter == null) {
            mBrowseFilterTagsAdapter = new BrowseFilterTagsAdapter(mAppliedFilters);
            mTagsRecyclerView.setAdapter(mBrowseFilterTagsAdapter);
            mBrowseFilterTagsAdapter.setBrowseTagFilterInterface(new BrowseTagFilterInterface() {
                @Override
                public void onTagStatusUpdated(boolean selected, GameFilterModel gameFilterModel) {
                    // In a single-selection group, every other applied filter is removed and
                    // reported as deselected before the new state is applied, so at most one stays
                    // applied; the tapped filter is reported once, below. iterator.remove avoids a
                    // ConcurrentModificationException.
                    if (mGroupFilterModel.isSingleSelectionGroup()) {
                        Iterator<GameFilterModel> iterator = mAppliedFilters.iterator();
                        while (iterator.hasNext()) {
                            GameFilterModel appliedFilter = iterator.next();
                            // The tapped filter is compared by identity and skipped. E.g. with A
                            // applied, selecting B reports A deselected, then adds B and reports B
                            // selected; deselecting A skips it here and removes it below.
                            if (appliedFilter == gameFilterModel) {
                                continue;
                            }
                            iterator.remove();
                            mBrowseGroupFilterInterface.onTagStatusUpdated(false, appliedFilter);
                        }
                    }
                    if (selected) {
                        mAppliedFilters.add(gameFilterModel);
                    } else {
                        mAppliedFilters.remove(gameFilterModel);
                    }
                    mBrowseGroupFilterInterface.onTagStatusUpdated(selected, gameFilterModel);
                }
            });
        }
        // Without child filters the adapter stays empty.
        if (mChildFilterModelList != null) {
            mBrowseFilterTagsAdapter.setFilters(mChildFilterModelList, mAppliedFilters);
        }
    }
}
