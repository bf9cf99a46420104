/*
 * Defines the two ordered state sequences an auth flow steps through. Registration starts with its
 * own SMS verification steps, then continues with the same steps as login.
 */
package com.velbelor.casino.views.lobby.viewmodel

/**
 * List order matters: AuthFlow takes the next state from the following index and restores the
 * closest earlier savable state.
 */
enum class AuthFlowType(val stateList: List<AuthState>) {
    LOGIN(
        listOf(
            AuthState.JUST_LOGGED_IN,
            AuthState.EIGHTEEN_PLUS_SHOWING,
            AuthState.POST_EIGHTEEN_PLUS,
            AuthState.REVIEW_SHOWING,
            AuthState.REVIEW_DONE,
            AuthState.DEPOSIT_LIMIT_CHANGE_SHOWING,
            AuthState.POST_DEPOSIT_LIMIT_CHANGE
        )
    ),
    REGISTRATION(
        listOf(
            AuthState.REGISTERED,
            AuthState.SMS_VERIFICATION_SHOWING,
            AuthState.SMS_VERIFIED,
            AuthState.EIGHTEEN_PLUS_SHOWING,
            AuthState.POST_EIGHTEEN_PLUS,
            AuthState.REVIEW_SHOWING,
            AuthState.REVIEW_DONE,
            AuthState.DEPOSIT_LIMIT_CHANGE_SHOWING,
            AuthState.POST_DEPOSIT_LIMIT_CHANGE
        )
    );

    companion object {
        /**
         * Matches the exact enum name. Null or unknown names, such as "SIGNUP", fall back to
         * LOGIN.
         */
        fun fromName(name: String?): AuthFlowType =
            values().find { it.name == name } ?: LOGIN
    }

}
