/*
 * Shows a dialog where the user picks browse filters, keeps a live count of matching games and
 * hands the selected tags and matching games to a callback on Done. newInstance stores tags,
 * licenses and the callback in fields; onCreateView restores tags and licenses from saved state,
 * and then initUI wires the buttons and the BrowseFilterView. Each change reported by the filter
 * view recomputes the matching games from the cached game library and replaces mInitTags with the
 * applied tags, so Done and onSaveInstanceState see the latest selection. The callback is not
 * saved, so a recreated instance needs setBrowseFilterDialogInterface again before Done is tapped.
 */
package com.velbelor.casino.widgets.browse;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbelor.casino.R;
import com.velbelor.casino.widgets.browse.interfaces.BrowseFilterDialogInterface;
import com.velbelor.casino.widgets.browse.interfaces.BrowseFilterInterface;
import com.velbelor.unibetkit.api.casino.models.browse.GameLibraryTagModel;
import com.velbelor.unibetkit.api.casino.models.data.GameFilterModel;
import com.velbelor.unibetkit.api.casino.models.data.GameModel;
import com.velbelor.unibetkit.api.casino.models.response.GameLibraryModel;
import com.velbelor.unibetkit.api.casino.utils.CasinoApiServiceHelper;
import com.velbelor.unibetkit.cachemanager.casino.GameLibraryModelManager;
import com.velbelor.unibetkit.view.dialogfragment.BaseDialogFragment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BrowseFilterDialogFragment extends BaseDialogFragment {

    public static final String TAG = "BrowseFilterDialogFragment";
    private static final String PARAM_INIT_TAGS = "PARAM_INIT_TAGS";
    private static final String PARAM_INIT_LICENSES = "PARAM_INIT_LICENSES";
    private String[] mInitTags;
    private String[] mInitLicenses;
    private BrowseFilterDialogInterface mBrowseFilterDialogInterface;

    private TextView mGameCount;
    private BrowseFilterView mBrowseFilterView;
    private GameLibraryModel mGameLibraryModel;
    private GameLibraryTagModel mGameLibraryTagModel;
    private List<GameModel> mGameModels;

    /**
     * Reads the library and tag models from the manager singleton on every call, filters them with
     * the licenses and the given filters, and caches the result in mGameModels, which Done passes
     * on. initUI calls it with null when there are no initial tags.
     */
    private List<GameModel> getGamesByFilters(List<GameFilterModel> appliedFilters) {
        mGameLibraryModel = GameLibraryModelManager.getInstance().getGameLibraryModel();
        mGameLibraryTagModel = GameLibraryModelManager.getInstance().getGameLibraryTagModel();
        mGameModels = CasinoApiServiceHelper.handleFiltersChange(appliedFilters, mGameLibraryModel, mGameLibraryTagModel, mInitLicenses);
        return mGameModels;
    }

    /**
     * Merges the tags of all applied filters into one array, so a tag shared by two filters
     * appears once, and the HashSet gives no set order. Replacing mInitTags makes this the
     * selection that Done reports and that gets saved.
     */
    private void setInitialTagsFromAppliedFilters(List<GameFilterModel> appliedFilters) {
        Set<String> tagsFromApplied = new HashSet<>();
        for (GameFilterModel filterModel : appliedFilters) {
            tagsFromApplied.addAll(filterModel.getTags());
        }
        setInitialTags(tagsFromApplied.toArray(new String[tagsFromApplied.size()]));
    }

    private void initUI(View root) {
        mGameCount = root.findViewById(R.id.browse_filter_num_games);
        root.findViewById(R.id.dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.findViewById(R.id.browse_filter_done_btn).setOnClickListener(mDoneClickListener);
        root.findViewById(R.id.browse_filter_clearall_btn).setOnClickListener(mClearAllClickListener);

        mBrowseFilterView = root.findViewById(R.id.filter_view);
        mBrowseFilterView.setBrowseFilterInterface(new BrowseFilterInterface() {
            @Override
            public void onAppliedFiltersUpdated(List<GameFilterModel> appliedFilters) {
                updateGameCount(getGamesByFilters(appliedFilters));
                setInitialTagsFromAppliedFilters(appliedFilters);
            }

            @Override
            public void onClearAllFilterViewClicked() {

            }

            @Override
            public void onCloseFilterViewClicked() {
                dismiss();
            }
        });

        // With initial tags the filter view is seeded from them; otherwise the count is computed
        // once with null filters, so a number shows before any change.
        if (mInitTags != null) {
            mBrowseFilterView.setInitFilterModelTag(mInitTags);
        } else {
            updateGameCount(getGamesByFilters(null));
        }
    }

    /**
     * Values go into fields rather than an arguments bundle, so they survive recreation only
     * through onSaveInstanceState.
     */
    public static BrowseFilterDialogFragment newInstance(String[] licenses, String[] tags, BrowseFilterDialogInterface browseFilterDialogInterface) {
        BrowseFilterDialogFragment fragment = new BrowseFilterDialogFragment();
        fragment.setInitialTags(tags);
        fragment.setInitLicenses(licenses);
        fragment.setBrowseFilterDialogInterface(browseFilterDialogInterface);
        return fragment;
    }

    private void updateGameCount(List<GameModel> gameModels) {
        // A null list counts as 0; e.g. 12 games gives "12 " followed by the count string.
        int numGames = gameModels != null ? gameModels.size() : 0;
        String gameCountText = numGames + " " + getString(R.string.game_browse_game_count);
        mGameCount.setText(gameCountText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.dialog_fm_browse_filter, container, false);
        // Saved values replace those set by newInstance, and they must be read before initUI,
        // which seeds the filter view from mInitTags.
        if (savedInstanceState != null) {
            mInitTags = savedInstanceState.getStringArray(PARAM_INIT_TAGS);
            mInitLicenses = savedInstanceState.getStringArray(PARAM_INIT_LICENSES);
        }
        initUI(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Clear the dismiss message of a retained instance's dialog before its view goes away
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Either array may be null, e.g. when no tags were given.
        outState.putStringArray(PARAM_INIT_TAGS, mInitTags);
        outState.putStringArray(PARAM_INIT_LICENSES, mInitLicenses);
        super.onSaveInstanceState(outState);
    }

    public void setBrowseFilterDialogInterface(BrowseFilterDialogInterface browseFilterDialogInterface) {
        this.mBrowseFilterDialogInterface = browseFilterDialogInterface;
    }

    private View.OnClickListener mDoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // mGameModels holds the last result of getGamesByFilters and stays null until that
            // runs once; mInitTags holds the tags of the latest applied filters.
            mBrowseFilterDialogInterface.onDoneClicked(mInitTags, mGameModels);
            dismiss();
        }
    };

    private View.OnClickListener mClearAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing is left to the filter view; the count changes only through its
            // onAppliedFiltersUpdated callback.
            mBrowseFilterView.clearAll();
        }
    };

    public void setInitLicenses(String[] initLicenses) {
        mInitLicenses = initLicenses;
    }

    public void setInitialTags(String[] initialTags) {
        this.mInitTags = initialTags;
    }
}
