/*
 * Callbacks from the browse filter panel to its host: the current list of applied filters, and
 * taps on clear all and on close.
 */
package com.velbelor.casino.widgets.browse.interfaces;

import com.velbelor.unibetkit.api.casino.models.data.GameFilterModel;

import java.util.List;

/**
 * Events of the browse filter panel.
 */
public interface BrowseFilterInterface {
    void onAppliedFiltersUpdated(List<GameFilterModel> appliedFilters);

    void onClearAllFilterViewClicked();

    void onCloseFilterViewClicked();
}
