/*
 * Callback through which the browse dialog returns its result on Done: the chosen tags as an
 * array, plus the matching games.
 */
package com.velbelor.casino.widgets.browse.interfaces;

import com.velbelor.unibetkit.api.casino.models.data.GameModel;

import java.util.List;

/**
 * The host of the browse dialog: Done hands over the selected tags and the games they match.
 */
public interface BrowseFilterDialogInterface {
    void onDoneClicked(String[] tags, List<GameModel> games);
}
