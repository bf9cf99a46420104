/*
 * Shows one checkable text row per tag filter, checked when its model is in the selection set. A
 * tap toggles the row, reports the new state through BrowseTagFilterInterface and then rebinds
 * every row from the set. The adapter never writes to the set, so the listener must update it or
 * the checkmark reverts on rebind. setFilters supplies both the list and the set by reference.
 */
package com.velbelor.casino.widgets.browse.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velbelor.casino.R;
import com.velbelor.casino.widgets.browse.adapters.holders.TagViewHolder;
import com.velbelor.casino.widgets.browse.interfaces.BrowseTagFilterInterface;
import com.velbelor.unibetkit.api.casino.models.data.GameFilterModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BrowseFilterTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor and by setFilters; only onBindViewHolder reads it.
     */
    private Set<GameFilterModel> mSelections = new HashSet<>();
    private List<GameFilterModel> mTagFilterModelList;
    private BrowseTagFilterInterface mBrowseTagFilterInterface;

    public BrowseFilterTagsAdapter(Set<GameFilterModel> selections) {
        this.mSelections = selections;
    }

    @Override
    public int getItemCount() {
        // Zero until setFilters supplies a list.
        return null != mTagFilterModelList
                ? mTagFilterModelList.size()
                : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Final so the click listener captures this row's model.
        final GameFilterModel  gameFilterModel= mTagFilterModelList.get(position);
        ((TagViewHolder) holder).mTagTextView.setText(gameFilterModel.getName());
        ((TagViewHolder) holder).mTagTextView.setChecked(mSelections.contains(gameFilterModel));
        ((TagViewHolder) holder).mTagTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppCompatCheckedTextView checkedTextView = (AppCompatCheckedTextView) view;
                // The view is toggled first so that isChecked yields the new state to report.
                checkedTextView.toggle();
                boolean status = checkedTextView.isChecked();
                mBrowseTagFilterInterface.onTagStatusUpdated(status, gameFilterModel);
                // Rebinds all rows, resetting each checked state from mSelections.
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_list_item_browse_filter_tag,null));
    }

    /**
     * Must be set before the first tap, since onClick uses it without a null check.
     */
    public void setBrowseTagFilterInterface(BrowseTagFilterInterface browseTagFilterInterface) {
        this.mBrowseTagFilterInterface = browseTagFilterInterface;
    }

    public void setFilters(List<GameFilterModel> tagFilterModelList, Set<GameFilterModel> selections) {
        this.mTagFilterModelList = tagFilterModelList;
        this.mSelections = selections;
        notifyDataSetChanged();
    }
}
