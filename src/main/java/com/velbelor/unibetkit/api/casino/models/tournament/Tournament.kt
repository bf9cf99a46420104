/*
 * Models a tournament: its id and phase, start and end dates, a GoalCriteria deciding what scores,
 * and an optional prize pool or pot. Every constructor value has a default, so a value left out
 * keeps it. goalCriteria has a non-null type and defaults to an empty GoalCriteria, while
 * prizePool and prizePot may be null.
 */
package com.velbelor.unibetkit.api.casino.models.tournament

import com.velbelor.unibetkit.api.casino.models.data.GameModel
import java.util.Date

/**
 * A tournament as the tournament tool lists it; id -1 stands for none. optInType AUTOMATIC
 * enters every customer, any other value needs an opt-in.
 */
class Tournament(
    val id: Int = -1,
    val name: String? = null,
    val status: TNStatuses? = null,
    val optInType: String? = null,
    val startDate: Date? = null,
    val endDate: Date? = null,
    val goalCriteria: GoalCriteria = GoalCriteria(),
    val prizePool: PrizePool? = null,
    val prizePot: PrizePot? = null
) {
    companion object {
        const val OPT_IN_TYPE_AUTOMATIC = "AUTOMATIC"
    }
}

/**
 * What counts in the tournament; games are ids, gameModels their library games once placed.
 */
class GoalCriteria(
    val type: GoalCriteriaType? = null,
    val minBetValue: Double? = null,
    val minNumberOfRounds: Int? = null,
    val numberOfConsecutiveRounds: Int? = null,
    val games: Set<String>? = null
) {
    /**
     * Not a constructor value, so it starts null on every instance and changes only when something
     * assigns this var afterwards; games keeps the ids as received.
     */
    var gameModels: List<GameModel>? = null
}

/**
 * The list is mutable and may hold null entries.
 */
class PrizePool(
    val prizes: MutableList<Prize?>? = null
)

class PrizePot(
    val prizePot: Money? = null
)
