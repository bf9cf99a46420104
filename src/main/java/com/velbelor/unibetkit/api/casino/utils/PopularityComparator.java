package com.velbelor.unibetkit.api.casino.utils;

import com.velbelor.unibetkit.api.casino.models.data.GameModel;

import java.util.ArrayList;
import java.util.Comparator;

/** PRIVATE COMPARATOR FOR SORTING ALGORITHM
 * It takes the popularity array list
 * and based on that performs comparison with gameID
 */
class PopularityComparator implements Comparator<GameModel> {

    private final ArrayList<String> popularityArrayList;
    public PopularityComparator(ArrayList<String> popularityArrayList) {
        this.popularityArrayList = popularityArrayList;
    }
    @Override
    public int compare(GameModel o1, GameModel o2) {
        // indexOf gives -1 for ids missing from the list, so unranked games sort before ranked
        // ones. Each comparison scans the list linearly.
        int index1 = this.popularityArrayList.indexOf(o1.getGameId());
        int index2 = this.popularityArrayList.indexOf(o2.getGameId());
        return Integer.compare(index1, index2);
    }
}
