/*
 * Callback for a provider choice that carries both the previous and the new provider filter in one
 * call; null on either side means all providers.
 */
package com.velbelor.casino.widgets.browse.interfaces;

import com.velbelor.unibetkit.api.casino.models.data.GameFilterModel;

/**
 * The provider pick changed from removeFilter to addFilter; null stands for all providers.
 */
public interface BrowseProviderFilterInterface {
    void onTagStatusUpdated(GameFilterModel removeFilter, GameFilterModel addFilter);
}
