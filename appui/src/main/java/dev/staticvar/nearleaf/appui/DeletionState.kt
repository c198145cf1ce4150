/*
 * Possible states of an account deletion request; TooManyTries may carry a retry delay, which can
 * be null.
 */
package dev.staticvar.nearleaf.appui

import kotlin.time.Duration

sealed interface DeletionState {
    data object Idle : DeletionState
    data object Working : DeletionState
    data object WrongPassword : DeletionState
    data class TooManyTries(val retryAfter: Duration?) : DeletionState
    data object Failed : DeletionState
}
