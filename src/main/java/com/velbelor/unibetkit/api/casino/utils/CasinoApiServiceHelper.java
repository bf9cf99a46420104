/*
 * Static helpers that index, filter and merge casino game collections keyed by game id and tag. A
 * filter tree first gets parent links through updatingGameLibraryModel. initGameLibraryTagModel
 * then seeds a tag index with empty models, and newEndpointSearchGameLibraryModelByTag fills that
 * index from the library's original games. handleFiltersChange runs the selection pipeline: it
 * drops ancestor filters, builds one game set per filter, merges sibling sets, intersects what
 * remains, sorts by popularity and passes the result to the Kotlin license filter. Many methods
 * change the models passed in, including games' supplier and ribbon, rather than copying them.
 */
package com.velbelor.unibetkit.api.casino.utils;

import com.velbelor.unibetkit.api.casino.models.browse.GameLibraryTagModel;
import com.velbelor.unibetkit.api.casino.models.data.GameFilterModel;
import com.velbelor.unibetkit.api.casino.models.data.GameModel;
import com.velbelor.unibetkit.api.casino.models.data.GameRibbonType;
import com.velbelor.unibetkit.api.casino.models.data.LicenseTypeEnum;
import com.velbelor.unibetkit.api.casino.models.response.GameLibraryModel;
import com.velbelor.unibetkit.api.casino.models.response.GameNavigationElementModel;
import com.velbelor.unibetkit.api.gamelaunching.models.GameSupplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class CasinoApiServiceHelper {

    /**
     * Returns an empty map when no tags are given or none of the tags has games. A
     * game listed under several tags appears once, because game ids are the map keys.
     */
    static private Map<String, GameModel> collectGameModelsByTags(Set<String> tags, Map<String, GameLibraryModel> gameModelByTagIndex) {

        if (tags == null || tags.size() == 0) {
            return new HashMap<>();
        }
        Map<String, GameModel> gamesForTags = new HashMap<>();
        for (String tag : tags) {
            // A null index skips every tag, so the result is then an empty map even when tags are
            // given.
            if (gameModelByTagIndex == null) {
                continue;
            }
            GameLibraryModel gameLibraryModelForTag = gameModelByTagIndex.get(tag);
            if (gameLibraryModelForTag != null && gameLibraryModelForTag.getGames() != null && gameLibraryModelForTag.getGames().size() > 0) {
                // Entries hold the same GameModel instances as the index. When an id appears under
                // two tags, the later tag's entry replaces the earlier one.
                gamesForTags.putAll(gameLibraryModelForTag.getGames());
            }
        }
        return gamesForTags;
    }

    /**
     * Walks the whole filter tree depth-first and puts a fresh empty GameLibraryModel into the
     * given map for every tag at any depth. Any existing entry for that tag is replaced. The same
     * map is changed and returned, and the top-level list must be non-null.
     */
    static private Map<String, GameLibraryModel> collectTagsForGameLibraryTagModel(List<GameFilterModel> filterModels, Map<String, GameLibraryModel> gameLibraryTag) {
        for (GameFilterModel filterModel : filterModels) {
            Set<String> tags = filterModel.getTags();
            List<GameFilterModel> filters = filterModel.getFilters();
            if (tags != null && tags.size() > 0) {

                for (String tag : filterModel.getTags()) {
                    gameLibraryTag.put(tag, new GameLibraryModel());
                }
            }
            if (filters != null && filters.size() > 0) {
                collectTagsForGameLibraryTagModel(filters, gameLibraryTag);
            }
        }
        return gameLibraryTag;
    }

    /**
     * Requires gameLibraryModelForTag and gameLibraryModel.getGames() to be non-null. Games that
     * exist only in the tag's model are dropped from the result.
     */
    static public GameLibraryModel filterGameLibraryTagModelWithGameLibraryModel(String tag, GameLibraryModel gameLibraryModelForTag, GameLibraryModel gameLibraryModel) {
        GameLibraryModel newGameLibraryModel = new GameLibraryModel();
        Map<String, GameModel> games = new HashMap<>();
        if (gameLibraryModelForTag.getGames() != null) {
            for (GameModel gameModel : gameLibraryModelForTag.getGames().values()) {
                if (gameLibraryModel.getGames().containsKey(gameModel.getGameId())) {
                    // Uses the full library's instance for the id rather than the tag model's
                    // copy, so the result shares objects with the library.
                    gameModel = gameLibraryModel.getGames().get(gameModel.getGameId());
                    games.put(gameModel.getGameId(), handleChangedTag(gameModel, tag));
                }
            }
        }
        newGameLibraryModel.setGames(games);
        return newGameLibraryModel;
    }

    /**
     * gameFilterModel is the fallback result when no filter holds the tag. A match found inside
     * nested filters is carried along in result, but the loop keeps scanning. A later filter at
     * this level whose own tags hold the tag is then returned in its place.
     */
    static public GameFilterModel findGameFilterModelByTag(String tag, List<GameFilterModel> filterModels, GameFilterModel gameFilterModel) {
        GameFilterModel result = gameFilterModel;
        if (filterModels != null) {
            for (GameFilterModel filterModel : filterModels) {
                Set<String> tags = filterModel.getTags();
                if (tags != null && tags.contains(tag)) {
                    return filterModel;
                }
                if (filterModel.getFilters() != null) {
                    result = findGameFilterModelByTag(tag, filterModel.getFilters(), result);
                }
            }
        }
        return result;
    }


    static private List<GameModel> gamesFilteredByCategories(List<GameFilterModel> selectedFilters,
                                                             ArrayList<String> popularityArrayList,
                                                             GameLibraryTagModel gameLibraryTag) {
        // If a selected filter is a descendant of another selected filter, the ancestor is removed
        // here so it does not widen its branch.
        selectedFilters = removeRedundantParentCategories(selectedFilters);
        Map<GameFilterModel, Map<String, GameModel>> gamesPerFilterGroups = gamesSetForEachGroup(selectedFilters, gameLibraryTag);
        Map<String, GameModel> filteredGames = intersectionOfSetsInArray(gamesPerFilterGroups);
        List<GameModel> filteredGameModelList = new ArrayList<>(filteredGames.values());
        // Sorts ascending by position in the popularity list, and indexOf gives -1 for ids that
        // are not listed. Example: with list [b, a], games a, b, c sort as c(-1), b(0), a(1).
        Collections.sort(filteredGameModelList, new PopularityComparator(popularityArrayList));
        return filteredGameModelList;
    }


    static private Map<GameFilterModel, Map<String, GameModel>> gamesSetForEachGroup(List<GameFilterModel> selectedFilters, GameLibraryTagModel gameLibraryTag) {
        Map<GameFilterModel, Map<String, GameModel>> gameModelsByFilterIndex = new HashMap<>();

        // Find games for categories
        for (GameFilterModel filterModel : selectedFilters) {
            // Each call returns a new map, so the putAll merge below does not change the maps held
            // in the tag index.
            gameModelsByFilterIndex.put(filterModel, getGameModelsByCategory(filterModel, gameLibraryTag));
        }

        Map<GameFilterModel, Map<String, GameModel>> unionSetParentToChildren = new HashMap<>();

        // Collect union game sets with shared parent
        if (gameModelsByFilterIndex.size() > 1) {

            for (GameFilterModel filterModel : selectedFilters) {
                for (GameFilterModel filterModelToCompare : selectedFilters) {
                    if (filterModelToCompare.isSiblingOf(filterModel)) {

                        if (!unionSetParentToChildren.containsKey(filterModel)) {
                            Map<String, GameModel> currentModelsByGameID = gameModelsByFilterIndex.get(filterModel);
                            Map<String, GameModel> modelsToCompare = gameModelsByFilterIndex.get(filterModelToCompare);
                            currentModelsByGameID.putAll(modelsToCompare);
                            unionSetParentToChildren.put(filterModelToCompare, modelsToCompare);
                        }
                    }
                }
            }
        }

        // Remove those union children sets from first map
        for (Map.Entry<GameFilterModel, Map<String, GameModel>> modelFilterEntry : unionSetParentToChildren.entrySet()) {
            // Afterwards one map remains per sibling group. Siblings therefore act as OR, and
            // separate groups are combined with AND by the intersection.
            gameModelsByFilterIndex.remove(modelFilterEntry.getKey());
        }
        return gameModelsByFilterIndex;
    }


    /**
     * Collects the filter's own tags plus those of all its descendants and unions their games.
     * gameLibraryTagModel must be non-null.
     */
    static private Map<String, GameModel> getGameModelsByCategory(GameFilterModel model, GameLibraryTagModel gameLibraryTagModel) {
        Set<String> allTags = new HashSet<>();
        if (model.getTags() != null) {
            allTags.addAll(model.getTags());
        }
        allTags = getAllSubTagsFromCurrentNode(model.getFilters(), allTags);
        return (collectGameModelsByTags(allTags, gameLibraryTagModel.getGames()));
    }

    /**
     * O(n)
     */
    static public GameLibraryModel gamesWithArrayOfGameIDs(String tag, GameLibraryModel gameLibraryModelForTag, GameLibraryModel models) {
        // Requires gameLibraryModelForTag.getGames() and models.getGames() to be non-null. Ids
        // missing from the full library are logged at debug level and dropped.
        Set<String> gameIds = gameLibraryModelForTag.getGames().keySet();

        Map<String, GameModel> filteredGameModels = new HashMap<>();
        for (String id : gameIds) {
            if (models.getGames().containsKey(id)) {
                filteredGameModels.put(id, handleChangedTag(models.getGames().get(id), tag));
                Timber.d("Tag found ids:%s", id);
            } else {
                Timber.d("Tag missing ids:%s", id);
            }
        }
        // Changes and returns the caller's model instead of building a new one.
        gameLibraryModelForTag.setGames(filteredGameModels);
        return gameLibraryModelForTag;
    }

    /**
     * Adds into the same set it receives, so the recursive call's return value can be ignored.
     */
    static private Set<String> getAllSubTagsFromCurrentNode(List<GameFilterModel> modelList, Set<String> allTags) {
        if (modelList != null) {
            for (GameFilterModel gameFilterModel : modelList) {
                if (gameFilterModel.getTags() != null) {
                    allTags.addAll(gameFilterModel.getTags());
                }
                getAllSubTagsFromCurrentNode(gameFilterModel.getFilters(), allTags);
            }
        }
        return allTags;
    }


    /**
     * O(n)
     */
    static public GameLibraryModel getGameLibraryModelForTag(String tag, GameLibraryModel gameLibraryModel) {
        // Every game's getTags() must be non-null. Matching games also get handleChangedTag
        // applied, which can change their supplier in place.
        Map<String, GameModel> finalGameMap = new HashMap<>();
        for (GameModel game : gameLibraryModel.getGames().values()) {
            if (game.getTags().contains(tag)) {
                finalGameMap.put((game.getGameId()), handleChangedTag(game, tag));
            }
        }
        GameLibraryModel finalGameLibraryModel = new GameLibraryModel();
        finalGameLibraryModel.setGames(finalGameMap);
        return finalGameLibraryModel;
    }

    static public List<GameModel> getGamesByGameIds(Set<String> gameIds, GameLibraryModel gameLibraryModel) {

        List<GameModel> games = new ArrayList<>();
        // Any null input gives an empty list. Results follow the set's iteration order, and
        // unknown ids are skipped.
        if (gameIds != null && gameLibraryModel != null && gameLibraryModel.getGames() != null) {
            for (String gameId : gameIds) {
                GameModel gameModel = gameLibraryModel.getGames().get(gameId);
                if (gameModel == null) {
                    continue;
                }
                games.add(gameModel);
            }
        }
        return games;
    }

    /**
     * Swaps each game for the library's instance with the same id, keeps the order of newGames and
     * skips ids the library lacks.
     */
    static public List<GameModel> getGamesByGames(List<GameModel> newGames, GameLibraryModel gameLibraryModel) {
        List<GameModel> games = new ArrayList<>();
        if (newGames != null && gameLibraryModel != null && gameLibraryModel.getGames() != null) {
            for (GameModel game : newGames) {
                GameModel gameModel = gameLibraryModel.getGames().get(game.getGameId());
                if (gameModel != null) {
                    games.add(gameModel);
                }
            }
        }

        return games;
    }

    /**
     * O(n)
     */
    static public List<GameModel> getGamesForTag(String tag, GameLibraryModel gameLibraryModel) {
        // Unlike getGameLibraryModelForTag, this does not apply handleChangedTag. The order
        // follows the library map's iteration.
        Map<String, GameModel> gameMap = gameLibraryModel.getGames();
        List<GameModel> finalGameList = new ArrayList<>();
        for (GameModel game : gameMap.values()) {
            if (game.getTags().contains(tag)) {
                finalGameList.add(game);
            }
        }
        return finalGameList;
    }

    /**
     * Changes the given instance and returns it. The substring test marks any tag containing
     * "flashgames", and a null tag leaves the game unchanged.
     */
    public static GameModel handleChangedTag(GameModel gameModel, String tag) {

        if (tag != null && tag.contains("flashgames")) {
            gameModel.setGameSupplier(GameSupplier.FLASH);
        }

        return gameModel;
    }

    static public List<GameModel> handleFiltersChange(List<GameFilterModel> selectedFilters, GameLibraryModel gameLibraryModel, GameLibraryTagModel tagModel) {
        // An empty license array yields an empty license set for the Kotlin filter.
        return handleFiltersChange(selectedFilters, gameLibraryModel, tagModel, new String[0]);
    }

    static public List<GameModel> handleFiltersChange(List<GameFilterModel> selectedFilters,
                                            GameLibraryModel gameLibraryModel,
                                            GameLibraryTagModel tagModel,
                                            String[] selectedLicensesString) {
        CasinoApiServiceHelperKotlin casinoApiServiceHelperKotlin = CasinoApiServiceHelperKotlin.INSTANCE;

        Set<LicenseTypeEnum> selectedLicenseValues = new HashSet<>();
        if (selectedLicensesString != null && selectedLicensesString.length > 0) {
            for (String value : selectedLicensesString) {
                // Duplicate license strings that map to the same enum value collapse in the set.
                selectedLicenseValues.add(LicenseTypeEnum.Companion.fromValue(value));
            }
        }

        if (selectedFilters != null && !selectedFilters.isEmpty()) {
            ArrayList<String> popularityArrayList = new ArrayList<>();
            // Without a library the popularity list stays empty, so every index is -1 and the sort
            // leaves the order unchanged.
            if (gameLibraryModel != null) {
                popularityArrayList = gameLibraryModel.getPopularityArrayList();
            }
            List<GameModel> gameModels = gamesFilteredByCategories(
                selectedFilters,
                popularityArrayList,
                tagModel);
            return casinoApiServiceHelperKotlin.gamesFilteredBySelectedLicenses(gameModels,
                                                                                selectedLicenseValues);
        } else {
            List<GameModel> gameModels = new ArrayList<>();
            if (gameLibraryModel != null) {
                // With no filters selected, all library games pass to the license step unsorted.
                // getGames() must be non-null here.
                gameModels = new ArrayList<>(gameLibraryModel.getGames().values());
            }
            return casinoApiServiceHelperKotlin.gamesFilteredBySelectedLicenses(gameModels,
                                                                                selectedLicenseValues);
        }
    }

    /**
     * Only top-level filters that are single-selection groups and have children seed tags.
     * gameLibraryTag.getGames() must be non-null whenever such a group exists. Call this before
     * newEndpointSearchGameLibraryModelByTag, which fills only the tags already present as keys.
     */
    public static GameLibraryTagModel initGameLibraryTagModel(List<GameFilterModel> filterModels,GameLibraryTagModel gameLibraryTag) {
        for (GameFilterModel gameFilterModel : filterModels) {
            if (!gameFilterModel.isSingleSelectionGroup() || gameFilterModel.getFilters() == null) {
                continue;
            }
            Map<String, GameLibraryModel> gameLibraryModelMap = collectTagsForGameLibraryTagModel(
                gameFilterModel.getFilters(),
                gameLibraryTag.getGames());
            gameLibraryTag.setGames(gameLibraryModelMap);
        }
        return gameLibraryTag;
    }

    static private Map<String, GameModel> intersectionOfSetsInArray(Map<GameFilterModel, Map<String, GameModel>> gamesPerFilterGroups) {
        Map<String, GameModel> intersection = new HashMap<>();

        for (Map<String, GameModel> gameModelMap : gamesPerFilterGroups.values()) {
            // Takes whichever map the HashMap yields first as the seed. Empty input returns a
            // fresh empty map, and a single group returns its map itself.
            intersection = gameModelMap;
            break;
        }

        if (gamesPerFilterGroups.size() > 1) {
            for (Map<String, GameModel> gameMap : gamesPerFilterGroups.values()) {
                // The seed is also intersected with itself, which leaves it unchanged. Example:
                // groups {a,b,c}, {b,c,d} and {c,e} narrow to {c}.
                Map<String, GameModel> commonGames = intersectGames(intersection, gameMap);
                if (commonGames != null) {
                    intersection = commonGames;
                }
            }
        }
        return intersection;
    }

    /**
     * Keeps entries of the first map whose ids also appear in the second, and always returns a
     * non-null map.
     */
    private static Map<String, GameModel> intersectGames(Map<String, GameModel> gameModelMap, Map<String, GameModel> newGameModelMap) {
        Map<String, GameModel> commonGames = new HashMap<>();
        for (String gameId : gameModelMap.keySet()) {
            if (newGameModelMap.containsKey(gameId)) {
                commonGames.put(gameId, gameModelMap.get(gameId));
            }
        }
        return commonGames;
    }

    static public GameNavigationElementModel updatingGameLibraryModel(GameNavigationElementModel gameNavigationElementModel) {
        // Returns the same instance, so the top-level filters themselves get no parent assigned.
        if (gameNavigationElementModel == null || gameNavigationElementModel.getFilters() == null) {
            return gameNavigationElementModel;
        }

        for (GameFilterModel model : gameNavigationElementModel.getFilters()) {
            updatingGameLibraryModel(model);
        }
        return gameNavigationElementModel;
    }

    static public void updatingGameLibraryModel(GameFilterModel gameFilterModel) {
        if (gameFilterModel == null || gameFilterModel.getFilters() == null) {
            return;
        }

        for (GameFilterModel filterModel : gameFilterModel.getFilters()) {
            // The parent is set before recursing, so each level's links exist by the time its
            // children are visited.
            filterModel.setParent(gameFilterModel);
            updatingGameLibraryModel(filterModel);
        }
    }


    static public GameLibraryTagModel newEndpointSearchGameLibraryModelByTag(GameLibraryModel gameLibraryModelForTags,
                                                                             GameLibraryTagModel gameLibraryTagModel) {

        // For every key already in the tag model, rebuilds that tag's games from the original
        // games. The cost is tags times games, and each game's tag set must be non-null.
        if (gameLibraryModelForTags.getOriginalGames() != null && gameLibraryTagModel.getGames() != null) {
            Set<String> tags = gameLibraryTagModel.getGames().keySet();

            for (String tag : tags) {
                GameLibraryModel newModel = new GameLibraryModel();
                Map<String, GameModel> gameModelMap = new HashMap<>();
                for (GameModel gameModel : gameLibraryModelForTags.getOriginalGames().values()) {
                    if (gameModel.getTags().contains(tag)) {
                        gameModelMap.put(gameModel.getGameId(), handleChangedTag(gameModel, tag));
                    }
                }
                newModel.setGames(gameModelMap);
                // Replaces whatever model the tag held before, including the empty ones seeded by
                // initGameLibraryTagModel.
                gameLibraryTagModel.setGameByTag(tag, newModel);
            }
        }

        return gameLibraryTagModel;
    }

    /**
     * Removing redundant parent categories with double iteration O(n^2)
     */
    static private List<GameFilterModel> removeRedundantParentCategories(List<GameFilterModel> selectedFilters) {
        // With one or no filter the input list itself is returned. Otherwise a copy is returned,
        // and the caller's list is never changed.
        List<GameFilterModel> result = selectedFilters;
        List<GameFilterModel> resultCopy = new ArrayList<>();
        resultCopy.addAll(result);

        if (resultCopy.size() > 1) {
            for (GameFilterModel gameFilterModel : selectedFilters) {
                for (GameFilterModel gameFilterModelCompared : selectedFilters) {
                    if (gameFilterModelCompared.isDescendantOf(gameFilterModel)) {
                        // Example: if A and its child A1 are both selected, A is removed and only
                        // A1 stays.
                        resultCopy.remove(gameFilterModel);
                    }
                }
            }
            result = resultCopy;
        }
        return result;
    }


    public static GameLibraryModel unionGameLibraryModel(GameLibraryModel gameLibraryModel, GameLibraryTagModel gameLibraryTagModel) {
        // Every tag model must have non-null games. When two tags share an id the later entry
        // wins, and the caller's library model is changed and returned.
        Map<String, GameModel> finalModelMap = new HashMap<>();
        Map<String, GameLibraryModel> gameLibraryModelMap = gameLibraryTagModel.getGames();
        for (Map.Entry<String, GameLibraryModel> entry : gameLibraryModelMap.entrySet()) {
            Map<String, GameModel> gameMap = entry.getValue().getGames();
            finalModelMap.putAll(gameMap);
        }
        gameLibraryModel.setGames(finalModelMap);
        return gameLibraryModel;
    }


    /**
     * Intersection
     */
    public static GameLibraryModel unionGameLibraryModelWithGameLibraryTagModel(GameLibraryModel gameLibraryModel, GameLibraryTagModel gameLibraryTagModel) {
        // Keeps each original game that has at least one tag present as a key in the tag model. It
        // returns a new model but changes the games' ribbons in place.
        GameLibraryModel returnGameLibraryModel = new GameLibraryModel();
        Map<String, GameModel> finalModelMap = new HashMap<>();
        if (gameLibraryModel.getOriginalGames() != null) {
            for (GameModel gameModel : gameLibraryModel.getOriginalGames().values()) {
                Set<String> gameTags = gameModel.getTags();
                // A NEW ribbon is kept. Otherwise the EXCLUSIVES tag takes precedence over LIVE,
                // and with neither tag the ribbon is left as it was.
                if (gameModel.ribbon != GameRibbonType.NEW) {
                    if (gameTags.contains(GameRibbonType.EXCLUSIVES.getValue())) {
                        gameModel.ribbon = GameRibbonType.EXCLUSIVES;
                    } else if (gameTags.contains(GameRibbonType.LIVE.getValue())) {
                        gameModel.ribbon = GameRibbonType.LIVE;
                    }
                }

                for (String gameTag : gameTags) {
                    if (gameLibraryTagModel.getGames().containsKey(gameTag)) {
                        finalModelMap.put(gameModel.getGameId(), gameModel);
                        // One matching tag is enough, so scanning stops at the first match.
                        break;
                    }
                }
            }
        }
        returnGameLibraryModel.setGames(finalModelMap);
        return returnGameLibraryModel;
    }

    public static List<GameModel> searchGamesByName(String text, GameLibraryModel gameLibraryModel) {
        // Delegates to the Kotlin singleton's search.
        return CasinoApiServiceHelperKotlin.INSTANCE.searchGamesByName(text, gameLibraryModel);
    }
}
