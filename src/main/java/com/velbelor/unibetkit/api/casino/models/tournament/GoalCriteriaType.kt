/*
 * Lists the scoring rules that a tournament's GoalCriteria.type can take.
 */
package com.velbelor.unibetkit.api.casino.models.tournament

enum class GoalCriteriaType {
    CASINO_BEST_EQUALIZED_CONSECUTIVE,
    BINGO_POINTS_PER_LINE,
    CASINO_BEST_NETWIN_CONSECUTIVE,
    CASINO_GAME_ROUNDS_PLAYED,
    CASINO_TOTAL_TURNOVER
}
