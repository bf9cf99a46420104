/*
 * Contract for a filter group row: the host pushes the applied filter list so the row can show its
 * selection, and can clear the row's filters.
 */
package com.velbelor.casino.widgets.browse.interfaces;

import com.velbelor.unibetkit.api.casino.models.data.GameFilterModel;

import java.util.List;

/**
 * A filter group row: its selection is set from the applied filters and can be cleared.
 */
public interface BrowseGroupFilterInterface {
    void clearGroupFilterModels();

    void setAppliedFilters(List<GameFilterModel> appliedFilters);
}
