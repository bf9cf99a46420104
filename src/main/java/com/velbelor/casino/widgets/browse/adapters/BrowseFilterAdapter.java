/*
 * Turns a list of filter models into rows, using a provider-group row for models marked as
 * provider groups and a plain group row for the rest. Each bound row gets a listener that relays
 * selection changes up through BrowseFilterAdapterInterface. Toggling a plain-group tag that has
 * child filters first inserts or removes those children as extra rows. The row list and the
 * applied list are the caller's instances, so row edits here also change them. Group views are
 * remembered per model so their applied filters can be reported and cleared later. setFilters must
 * run before clearAllFilters or any row edit.
 */
package com.velbelor.casino.widgets.browse.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velbelor.casino.R;
import com.velbelor.casino.widgets.browse.BrowseFilterGroupView;
import com.velbelor.casino.widgets.browse.BrowseFilterProviderGroupView;
import com.velbelor.casino.widgets.browse.adapters.holders.GroupViewHolder;
import com.velbelor.casino.widgets.browse.adapters.holders.ProviderGroupViewHolder;
import com.velbelor.casino.widgets.browse.interfaces.BrowseProviderFilterInterface;
import com.velbelor.casino.widgets.browse.interfaces.BrowseTagFilterInterface;
import com.velbelor.unibetkit.api.casino.models.data.GameFilterModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowseFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType maps each row to one of these two constants, and onCreateViewHolder picks a
     * layout by them.
     */
    private final static int ITEM_VIEW_TYPE_DEFAULT = 0;
    private final static int ITEM_VIEW_TYPE_PROVIDER = 1;
    private List<GameFilterModel> mAppliedFilterModels;
    private List<GameFilterModel> mGroupFilterModelList;
    private BrowseFilterAdapterInterface mBrowseFilterInterface;
    /**
     * Filled on bind and never pruned, so it holds a view for each plain group model bound so far.
     * A recycled view can end up mapped under several models.
     */
    private Map<GameFilterModel, BrowseFilterGroupView> mGroupViewMaps = new HashMap<>();
    /**
     * The provider view bound most recently; clearAllFilters clears only this one.
     */
    private BrowseFilterProviderGroupView mProviderGroupView;

    public BrowseFilterAdapter(List<GameFilterModel> appliedFilterModels) {
        // Holds the caller's list reference until setFilters replaces it.
        mAppliedFilterModels = appliedFilterModels;
    }

    private void addSubGroupFilters(List<GameFilterModel> subFilters) {
        // Inserts the children before the last row: rows [A, B, C] with children [X, Y] become [A,
        // B, X, Y, C]. An empty row list gives index -1 and throws.
        mGroupFilterModelList.addAll(mGroupFilterModelList.size() - 1, subFilters);
        notifyDataSetChanged();
    }

    /**
     * Removes the sub-group rows, then reports and clears the applied filters of their group views;
     * the other groups keep theirs.
     */
    private void removeSubGroupFilters(List<GameFilterModel> subFilters) {
        // removeAll drops every row equal to one of the children.
        mGroupFilterModelList.removeAll(subFilters);
        for (GameFilterModel subFilter : subFilters) {
            BrowseFilterGroupView browseFilterGroupView = mGroupViewMaps.get(subFilter);
            if (null == browseFilterGroupView) {
                continue;
            }
            // The group view's applied filters are reported before they are cleared, so the owner
            // can remove them from its applied list.
            mBrowseFilterInterface.onTagStatusRemoveGroups(browseFilterGroupView.getAppliedFilters());
            browseFilterGroupView.clearGroupFilterModels();
        }

        notifyDataSetChanged();
    }

    /**
     * Needs setFilters to have run first. The provider view reports its own removal through its
     * listener.
     */
    public void clearAllFilters() {
        mGroupFilterModelList.clear();

        // Every group view bound so far reports its applied filters, including views whose rows
        // are already gone.
        for (BrowseFilterGroupView browseFilterGroupView : mGroupViewMaps.values()) {
            mBrowseFilterInterface.onTagStatusRemoveGroups(browseFilterGroupView.getAppliedFilters());
            browseFilterGroupView.clearGroupFilterModels();
        }
        if (null != mProviderGroupView) {
            mProviderGroupView.clearGroupFilterModels();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero until setFilters supplies a row list.
        return null != mGroupFilterModelList
                ? mGroupFilterModelList.size()
                : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return mGroupFilterModelList.get(position).isProviderGroup() ?
        ITEM_VIEW_TYPE_PROVIDER:
        ITEM_VIEW_TYPE_DEFAULT;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final GameFilterModel gameFilterModel = mGroupFilterModelList.get(position);
        if (getItemViewType(position) == ITEM_VIEW_TYPE_PROVIDER) {
            ProviderGroupViewHolder providerGroupViewHolder = ((ProviderGroupViewHolder)holder);
            // Kept so that clearAllFilters can reach the provider view.
            mProviderGroupView = providerGroupViewHolder.providerGroupView;
            providerGroupViewHolder.providerGroupView.setData(gameFilterModel);
            providerGroupViewHolder.providerGroupView.setBrowseProviderFilterInterface(new BrowseProviderFilterInterface() {
                @Override
                public void onTagStatusUpdated(GameFilterModel removeFilter, GameFilterModel addFilter) {
                    // A provider change is a swap: the old filter is reported as removed first,
                    // then the new one as added if present. A null addFilter therefore only
                    // deselects.
                    mBrowseFilterInterface.onTagStatusUpdated(false, removeFilter);
                    if (null != addFilter) {
                        mBrowseFilterInterface.onTagStatusUpdated(true, addFilter);
                    }
                }
            });
            // Receives the shared applied list, which the owner edits as the reports above arrive.
            providerGroupViewHolder.providerGroupView.setAppliedFilters(mAppliedFilterModels);
        } else if (getItemViewType(position) == ITEM_VIEW_TYPE_DEFAULT) {
            GroupViewHolder groupViewHolder = ((GroupViewHolder)holder);
            // Records which view shows this model so it can be cleared later.
            mGroupViewMaps.put(gameFilterModel, groupViewHolder.browseFilterGroupView);
            groupViewHolder.browseFilterGroupView.setData(gameFilterModel);
            groupViewHolder.browseFilterGroupView.setBrowseGroupFilterInterface(new BrowseTagFilterInterface() {

                @Override
                public void onTagStatusUpdated(boolean status, GameFilterModel filterModel) {
                    // Child rows change before the tag's own status is reported, so the owner
                    // receives any removal reports from removeSubGroupFilters before this tag's
                    // update.
                    if (null != filterModel.getFilters()) {
                        if (status) {
                            addSubGroupFilters(filterModel.getFilters());
                        } else {
                            removeSubGroupFilters(filterModel.getFilters());
                        }
                    }

                    mBrowseFilterInterface.onTagStatusUpdated(status, filterModel);
                }
            });
            groupViewHolder.browseFilterGroupView.setAppliedFilters(mAppliedFilterModels);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_PROVIDER) {
            return new ProviderGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_list_item_browse_filter_provider_group,parent, false));
        } else if (viewType == ITEM_VIEW_TYPE_DEFAULT) {
            return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_list_item_browse_filter_group,parent, false));
        }
        // getItemViewType only yields the two constants, so this line is not reached through it.
        return null;
    }

    public void setBrowseFilterAdapterInterface(BrowseFilterAdapterInterface browseFilterInterface) {
        this.mBrowseFilterInterface = browseFilterInterface;
    }

    public void setFilters(List<GameFilterModel> groupFilters, List<GameFilterModel> appliedFilters) {
        // Stores the references without copying, so later row inserts and removals write into the
        // caller's lists.
        this.mGroupFilterModelList = groupFilters;
        this.mAppliedFilterModels = appliedFilters;

        notifyDataSetChanged();
    }

    /**
     * In onTagStatusUpdated, a status of true means applied; onTagStatusRemoveGroups carries
     * filters to drop all at once.
     */
    public interface BrowseFilterAdapterInterface {
        void onTagStatusUpdated(boolean status, GameFilterModel gameFilterModel);
        void onTagStatusRemoveGroups(List<GameFilterModel> subFilters);
    }
}
