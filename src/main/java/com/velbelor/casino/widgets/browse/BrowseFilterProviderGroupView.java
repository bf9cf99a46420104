/*
 * Shows a provider group as a header and one option text that opens a single-choice list of
 * providers, with an "all" entry first. setData builds that name list from the group's filters; a
 * picked position maps back to a filter by index minus one, and position 0 means no provider.
 * mNewFilterModel drives the option text while mCurrentFilterModel holds the last reported choice.
 * Each change is reported to the listener as a previous and new pair before the new one becomes
 * current. The listener must be set before a pick, or before a clear while a provider is selected.
 */
package com.velbelor.casino.widgets.browse;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velbelor.casino.R;
import com.velbelor.casino.widgets.browse.interfaces.BrowseGroupFilterInterface;
import com.velbelor.casino.widgets.browse.interfaces.BrowseProviderFilterInterface;
import com.velbelor.unibetkit.api.casino.models.data.GameFilterModel;

import java.util.List;

public class BrowseFilterProviderGroupView extends LinearLayout implements BrowseGroupFilterInterface {

    private TextView mGroupTitle;
    private TextView mOptionTitle;
    private GameFilterModel mGroupFilterModel;
    private GameFilterModel mCurrentFilterModel;
    private GameFilterModel mNewFilterModel;
    private BrowseProviderFilterInterface mBrowseProviderFilterInterface;
    private String[] mChildFilterModelNames;

    public BrowseFilterProviderGroupView(Context context) {
        super(context);
        initUI(context);
    }

    public BrowseFilterProviderGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public BrowseFilterProviderGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public BrowseFilterProviderGroupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    /**
     * Both branches store the argument, with null meaning all providers. The listener gets the old
     * current value before it is overwritten, e.g. (A, B) when switching from A to B.
     */
    private void selectProvider(GameFilterModel gameFilterModel) {
        if (gameFilterModel != null) {
            mNewFilterModel = gameFilterModel;
        } else {
            mNewFilterModel = null;
        }
        updateOptionTitle();
        mBrowseProviderFilterInterface.onTagStatusUpdated(mCurrentFilterModel, mNewFilterModel);
        mCurrentFilterModel = mNewFilterModel;
    }

    /**
     * Matches the current filter by name, ignoring case, against the list shown in the picker;
     * e.g. names ["All", "A", "B"] with current "b" gives 2. With no selection or no match,
     * position 0 is checked.
     */
    private int getSelectedFilterPosition() {
        if (mCurrentFilterModel != null) {
            for (int i = 0; i < mChildFilterModelNames.length; i++) {
                String filterModelName = mChildFilterModelNames[i];
                if (mCurrentFilterModel.getName().equalsIgnoreCase(filterModelName)) {
                    return i;
                }
            }
        }
        return 0;
    }

    private void initUI(Context context) {
        inflate(context, R.layout.view_browse_filter_provider_group, this);
        mGroupTitle = findViewById(R.id.group_filter_header);
        mOptionTitle = findViewById(R.id.group_filter_option);
        mOptionTitle.setText(getResources().getString(R.string.filter_filter_provider_all));
        mOptionTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlertPicker();
            }
        });
        updateOptionTitle();
    }

    private void openAlertPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The list comes from setData, so the picker needs that called first; the checked row is
        // the current selection.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.alert_list_item_singlechoice, mChildFilterModelNames);

        builder.setSingleChoiceItems(arrayAdapter, getSelectedFilterPosition(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Position 0 is the "all providers" entry; the rest map to the group's filters
                if (which != 0) {
                    // E.g. position 2 picks the group's second filter, get(1).
                    selectProvider(mGroupFilterModel.getFilters().get(which - 1));
                } else {
                    selectProvider(null);
                }
            }
        });
        builder.show();
    }

    private void updateOptionTitle() {
        if (mNewFilterModel == null) {
            mOptionTitle.setText(getResources().getString(R.string.filter_filter_provider_all));
        } else {
            mOptionTitle.setText(mNewFilterModel.getName());
        }
    }

    @Override
    public void clearGroupFilterModels() {
        // Only an actual selection is reported, as (old, null); both fields then reset to all.
        if (mCurrentFilterModel != null) {
            mBrowseProviderFilterInterface.onTagStatusUpdated(mCurrentFilterModel, null);
        }
        mCurrentFilterModel = null;
        mNewFilterModel = null;
        updateOptionTitle();
    }

    public String[] getProviderNames() {
        // One slot more than the group has filters, for the "all" entry at 0; e.g. three providers
        // give four names.
        String[] names = new String[mGroupFilterModel.getFilters().size() + 1];
        names[0] = getResources().getString(R.string.filter_filter_provider_all);
        for (int i = 0; i < mGroupFilterModel.getFilters().size(); i++) {
            names[i + 1] = mGroupFilterModel.getFilters().get(i).getName();
        }
        return names;
    }

    @Override
    public void setAppliedFilters(List<GameFilterModel> appliedFilters) {
        // Ignored until setData has built the names. Applied filters are matched by name ignoring
        // case, and when several match the last one wins; no listener call is made, and with no
        // match the previous selection stays.
        if (mChildFilterModelNames != null) {
            for (GameFilterModel filterModel : appliedFilters) {
                for (String name : mChildFilterModelNames) {
                    if (filterModel.getName().equalsIgnoreCase(name)) {
                        mNewFilterModel = filterModel;
                        mCurrentFilterModel = mNewFilterModel;
                    }
                }
            }
            updateOptionTitle();
        }
    }

    public void setBrowseProviderFilterInterface(BrowseProviderFilterInterface browseProviderFilterInterface) {
        mBrowseProviderFilterInterface = browseProviderFilterInterface;
    }

    public void setData(GameFilterModel groupFilterModel) {
        mGroupFilterModel = groupFilterModel;
        mChildFilterModelNames = getProviderNames();
        mGroupTitle.setText(groupFilterModel.getName());
    }
}
