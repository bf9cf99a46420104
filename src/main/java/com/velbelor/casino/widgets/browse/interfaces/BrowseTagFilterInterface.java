/*
 * Callback fired when a single tag filter is toggled, with its new selected state and its filter
 * model.
 */
package com.velbelor.casino.widgets.browse.interfaces;

import com.velbelor.unibetkit.api.casino.models.data.GameFilterModel;

/**
 * A tag was selected (true) or deselected (false).
 */
public interface BrowseTagFilterInterface {
    void onTagStatusUpdated(boolean selected, GameFilterModel gameFilterModel);
}
