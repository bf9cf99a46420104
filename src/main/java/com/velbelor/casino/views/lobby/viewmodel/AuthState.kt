/*
 * Lists every auth step. canBeSaved marks the steps that may be persisted; a flow resting on any
 * other step is saved as its closest earlier savable step.
 */
package com.velbelor.casino.views.lobby.viewmodel

enum class AuthState(val canBeSaved: Boolean) {
    JUST_LOGGED_IN(true),
    REGISTERED(true),
    SMS_VERIFICATION_SHOWING(false),
    SMS_VERIFIED(true),
    EIGHTEEN_PLUS_SHOWING(false),
    POST_EIGHTEEN_PLUS(true),
    REVIEW_SHOWING(false),
    REVIEW_DONE(true),
    DEPOSIT_LIMIT_CHANGE_SHOWING(false),
    POST_DEPOSIT_LIMIT_CHANGE(true);

    companion object {
        /**
         * Returns null for unknown names instead of a default.
         */
        fun fromName(name: String?): AuthState? = values().find { it.name == name }
    }
}
