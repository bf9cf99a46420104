/*
 * Tournament phases, with ordinals UPCOMING 0, ONGOING 1 and FINISHED 2.
 */
package com.velbelor.unibetkit.api.casino.models.tournament

enum class TNStatuses {
    UPCOMING,
    ONGOING,
    FINISHED
}
