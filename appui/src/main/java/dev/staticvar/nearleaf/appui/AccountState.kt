/*
 * Lists the states the account flow can be in. SignedOut and EmailCode may carry a problem to
 * show. The working flags mark a request in progress, and Working and Loading carry no data.
 */
package dev.staticvar.nearleaf.appui

import dev.staticvar.nearleaf.sync.engine.Device

sealed interface AccountState {
    data object Loading : AccountState

    data class SignedOut(
        val problem: AccountProblem? = null,
        val form: AccountForm? = null,
    ) : AccountState

    data class EmailCode(
        val email: String,
        val problem: AccountProblem? = null,
        val working: Boolean = false,
        val reset: Boolean = false,
        val resent: Boolean = false,
    ) : AccountState

    data class SignedIn(
        val email: String,
        val change: AccountChange? = null,
    ) : AccountState

    /** Sign-in hit the device limit. */
    data class DeviceLimit(
        val devices: List<Device>,
        val working: Boolean = false,
    ) : AccountState

    data object Working : AccountState
}
