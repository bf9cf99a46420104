package com.velbelor.casino.views.lobby.viewmodel

class AuthFlow(private val flowType: AuthFlowType, private val actionCallback: (AuthState) -> Unit = {}) {

    private val flow = flowType.stateList

    companion object {
        /**
         * Parses the output of saveString, e.g. "REGISTRATION SMS_VERIFIED". An unknown or
         * missing flow name falls back to LOGIN, and an unknown state name leaves the flow at its
         * first state.
         */
        fun createFromSaveString(
            saveString: String,
            action: (AuthState) -> Unit = {}
        ): AuthFlow {
            val parts = saveString.split(" ")

            return AuthFlow(AuthFlowType.fromName(parts.getOrNull(0)), action).also {
                AuthState.fromName(parts.getOrNull(1))?.let { state -> it.state = state }
            }
        }
    }

    var state: AuthState = flow[0]

    // Example: REGISTRATION at REVIEW_SHOWING (index 5) searches indices 0..4 and returns
    // POST_EIGHTEEN_PLUS. An index of 0 or -1 falls back to flow[0].
    private fun getLastPersistentState(): AuthState {
        return when {
            state.canBeSaved -> state
            else -> {
                // closest earlier state that can be saved, otherwise the first one
                val lastSaveableState = flow.indexOf(state).takeIf { it > 0 }
                    ?.let { previousIndex -> flow.subList(0, previousIndex) }
                    ?.lastOrNull { it.canBeSaved }
                lastSaveableState ?: flow[0]
            }
        }
    }

    // At the last state this returns the last state again. A state outside the flow has index -1,
    // so this returns flow[0].
    val nextState: AuthState get() =
        flow.indexOf(state).let { index -> flow.getOrNull(index + 1) } ?: flow.last()

    val saveString: String get() {
        return when (flowType) {
            AuthFlowType.LOGIN -> "${AuthFlowType.LOGIN} ${getLastPersistentState().name}"
            AuthFlowType.REGISTRATION -> "${AuthFlowType.REGISTRATION} ${getLastPersistentState().name}"
        }
    }

    fun incrementState() {
        if (state != flow.last()) {
            state = nextState
            // The callback only fires when the state actually advances.
            actionCallback(state)
        }
    }

    val isLoginFlow: Boolean get() = flow == AuthFlowType.LOGIN.stateList

    val isRegistrationFlow: Boolean get() = flow == AuthFlowType.REGISTRATION.stateList
}
