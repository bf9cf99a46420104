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
    private JackpotFilterModel jackpotFilterModels;
    private TablesCardsFilterModel tablesCardsFilterModel;
    private ExclusivesFilterModel exclusivesFilterModel;
    private Map<TopWinsPeriod, TopWinsFilterModel> topWinsFilterModels;
    private Map<TopWinsPeriod, TopWinsFilterModel> myTopWinsFilterModels;
    private FavouritesFilterModel favouritesFilterModels;
    private FavouritesFilterModel myFavouritesFilterModels;
    private PersonalisedFilterModel personalisedFilterModels;
    private RandomSpinFilterModel randomSpinGameModel;
    private TournamentFilterModel tournamentFilterModel;

    public void resetModel() {
        lastPlayedFilterModel = null;
        velbelorPicksFilterModel = null;
        newestFilterModel = null;
        jackpotFilterModels = null;
        tablesCardsFilterModel = null;
        exclusivesFilterModel = null;
        topWinsFilterModels = null;
        myTopWinsFilterModels = null;
        favouritesFilterModels = null;
        myFavouritesFilterModels = null;
        personalisedFilterModels = null;
        randomSpinGameModel = null;
        tournamentFilterModel = null;
    }

    public boolean hasLastPlayedGames() {
        return lastPlayedFilterModel != null && lastPlayedFilterModel.getGames() != null && !lastPlayedFilterModel.getGames().isEmpty();
    }

    public LastPlayedFilterModel getLastPlayedFilterModel() { return lastPlayedFilterModel; }

    public void setLastPlayedFilterModel(LastPlayedFilterModel model) { lastPlayedFilterModel = model; }

    public VelbelorPicksFilterModel getVelbelorPicksFilterModel() { return velbelorPicksFilterModel; }

    public void setVelbelorPicksFilterModel(VelbelorPicksFilterModel model) { velbelorPicksFilterModel = model; }

    public NewestFilterModel getNewestFilterModel() { return newestFilterModel; }

    public void setNewestFilterModel(NewestFilterModel model) { newestFilterModel = model; }

    public JackpotFilterModel getJackpotFilterModels() { return jackpotFilterModels; }

    public void setJackpotFilterModels(JackpotFilterModel model) { jackpotFilterModels = model; }

    public TablesCardsFilterModel getTablesCardsFilterModel() { return tablesCardsFilterModel; }

    public void setTablesCardsFilterModel(TablesCardsFilterModel model) { tablesCardsFilterModel = model; }

    public ExclusivesFilterModel getExclusivesFilterModel() { return exclusivesFilterModel; }

    public void setExclusivesFilterModel(ExclusivesFilterModel model) { exclusivesFilterModel = model; }

    public Map<TopWinsPeriod, TopWinsFilterModel> getTopWinsFilterModels() { return topWinsFilterModels; }

    public void setTopWinsFilterModels(Map<TopWinsPeriod, TopWinsFilterModel> models) { topWinsFilterModels = models; }

    public Map<TopWinsPeriod, TopWinsFilterModel> getMyTopWinsFilterModels() { return myTopWinsFilterModels; }

    public void setMyTopWinsFilterModels(Map<TopWinsPeriod, TopWinsFilterModel> models) { myTopWinsFilterModels = models; }

    public FavouritesFilterModel getFavouritesFilterModels() { return favouritesFilterModels; }

    public void setFavouritesFilterModels(FavouritesFilterModel model) { favouritesFilterModels = model; }

    public FavouritesFilterModel getMyFavouritesFilterModels() { return myFavouritesFilterModels; }

    public void setMyFavouritesFilterModels(FavouritesFilterModel model) { myFavouritesFilterModels = model; }

    public PersonalisedFilterModel getPersonalisedFilterModels() { return personalisedFilterModels; }

    public void setPersonalisedFilterModels(PersonalisedFilterModel model) { personalisedFilterModels = model; }

    public RandomSpinFilterModel getRandomSpinGameModel() { return randomSpinGameModel; }

    public void setRandomSpinGameModel(RandomSpinFilterModel model) { randomSpinGameModel = model; }

    public TournamentFilterModel getTournamentFilterModel() { return tournamentFilterModel; }

    public void setTournamentFilterModel(TournamentFilterModel model) { tournamentFilterModel = model; }
}
