/*
 * Holds, per lobby section, the filter model of the last load, each in its own field with a plain
 * getter and setter that store and return the same reference. Top wins are kept twice, general and
 * the customer's own, each as a map from TopWinsPeriod to its section. Favourites are likewise
 * kept twice, as two fields of one type. resetModel clears every field at once, and
 * hasLastPlayedGames is the only method that looks inside a section.
 */
package com.velbelor.unibetkit.api.casino.models.lobby;

import com.velbelor.unibetkit.api.casino.models.data.TopWinsPeriod;

import java.util.Map;

/**
 * All lobby sections of one load. Sections the lobby navigation does not name stay null.
 */
public class LobbyGameFilterModel {
    private LastPlayedFilterModel lastPlayedFilterModel;
    private VelbelorPicksFilterModel velbelorPicksFilterModel;
    private NewestFilterModel newestFilterModel;
    private JackpotFilterModel jackpotFilterModel;
    private TablesCardsFilterModel tablesCardsFilterModel;
    private ExclusivesFilterModel exclusivesFilterModel;
    /**
     * One section per period; the map is stored as given, so a period without a key has no section
     * and the whole map may be null.
     */
    private Map<TopWinsPeriod, TopWinsFilterModel> topWinsFilterModels;
    private Map<TopWinsPeriod, TopWinsFilterModel> myTopWinsFilterModels;
    /**
     * favouritesFilterModel and myFavouritesFilterModel share FavouritesFilterModel; only the
     * field chosen tells them apart, so each setter must get the matching instance.
     */
    private FavouritesFilterModel favouritesFilterModel;
    private FavouritesFilterModel myFavouritesFilterModel;
    private PersonalisedFilterModel personalisedFilterModel;
    private RandomSpinFilterModel randomSpinFilterModel;
    private TournamentFilterModel tournamentFilterModel;

    /**
     * Sets all thirteen fields, both top-wins maps included, back to null, the state of a new
     * instance. The maps are dropped, not cleared, so a map a caller still holds keeps its
     * entries. A field added to the class but left out here would carry its old section into the
     * next load.
     */
    public void resetModel() {
        lastPlayedFilterModel = null;
        velbelorPicksFilterModel = null;
        newestFilterModel = null;
        jackpotFilterModel = null;
        tablesCardsFilterModel = null;
        exclusivesFilterModel = null;
        topWinsFilterModels = null;
        myTopWinsFilterModels = null;
        favouritesFilterModel = null;
        myFavouritesFilterModel = null;
        personalisedFilterModel = null;
        randomSpinFilterModel = null;
        tournamentFilterModel = null;
    }

    /**
     * True only when the section exists and its game list is non-null and non-empty. The checks
     * short-circuit in that order, so getGames is never called on a null section. Example: a
     * section whose list is empty gives false; one with a single game gives true.
     */
    public boolean hasLastPlayedGames() {
        return lastPlayedFilterModel != null && lastPlayedFilterModel.getGames() != null && !lastPlayedFilterModel.getGames().isEmpty();
    }

    public LastPlayedFilterModel getLastPlayedFilterModel() { return lastPlayedFilterModel; }

    public void setLastPlayedFilterModel(LastPlayedFilterModel model) { lastPlayedFilterModel = model; }

    public VelbelorPicksFilterModel getVelbelorPicksFilterModel() { return velbelorPicksFilterModel; }

    public void setVelbelorPicksFilterModel(VelbelorPicksFilterModel model) { velbelorPicksFilterModel = model; }

    public NewestFilterModel getNewestFilterModel() { return newestFilterModel; }

    public void setNewestFilterModel(NewestFilterModel model) { newestFilterModel = model; }

    public JackpotFilterModel getJackpotFilterModel() { return jackpotFilterModel; }

    public void setJackpotFilterModel(JackpotFilterModel model) { jackpotFilterModel = model; }

    public TablesCardsFilterModel getTablesCardsFilterModel() { return tablesCardsFilterModel; }

    public void setTablesCardsFilterModel(TablesCardsFilterModel model) { tablesCardsFilterModel = model; }

    public ExclusivesFilterModel getExclusivesFilterModel() { return exclusivesFilterModel; }

    public void setExclusivesFilterModel(ExclusivesFilterModel model) { exclusivesFilterModel = model; }

    public Map<TopWinsPeriod, TopWinsFilterModel> getTopWinsFilterModels() { return topWinsFilterModels; }

    public void setTopWinsFilterModels(Map<TopWinsPeriod, TopWinsFilterModel> models) { topWinsFilterModels = models; }

    public Map<TopWinsPeriod, TopWinsFilterModel> getMyTopWinsFilterModels() { return myTopWinsFilterModels; }

    public void setMyTopWinsFilterModels(Map<TopWinsPeriod, TopWinsFilterModel> models) { myTopWinsFilterModels = models; }

    public FavouritesFilterModel getFavouritesFilterModel() { return favouritesFilterModel; }

    public void setFavouritesFilterModel(FavouritesFilterModel model) { favouritesFilterModel = model; }

    public FavouritesFilterModel getMyFavouritesFilterModel() { return myFavouritesFilterModel; }

    public void setMyFavouritesFilterModel(FavouritesFilterModel model) { myFavouritesFilterModel = model; }

    public PersonalisedFilterModel getPersonalisedFilterModel() { return personalisedFilterModel; }

    public void setPersonalisedFilterModel(PersonalisedFilterModel model) { personalisedFilterModel = model; }

    public RandomSpinFilterModel getRandomSpinFilterModel() { return randomSpinFilterModel; }

    public void setRandomSpinFilterModel(RandomSpinFilterModel model) { randomSpinFilterModel = model; }

    public TournamentFilterModel getTournamentFilterModel() { return tournamentFilterModel; }

    public void setTournamentFilterModel(TournamentFilterModel model) { tournamentFilterModel = model; }
}
