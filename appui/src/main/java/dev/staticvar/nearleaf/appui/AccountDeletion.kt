/*
 * Runs one account deletion against the session that was current when asked, and ties its outcome
 * to that session. delete stamps the session, shows Working and launches the call on the given
 * scope. The answer is stored later only while that stamp still holds.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import dev.staticvar.nearleaf.sync.engine.Accounts
import dev.staticvar.nearleaf.sync.engine.Deletion
import dev.staticvar.nearleaf.sync.engine.SyncSession

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A deletion request in flight, by the session it was asked for.
 * The answer only shows while that session is still the current one.
 */
class AccountDeletion(private val accounts: Accounts, private val scope: CoroutineScope, private val session: () -> SyncSession?, private val deleted: suspend (SyncSession) -> Unit) {
    private var result by mutableStateOf<DeletionState>(DeletionState.Idle)
    private var resultFor: SyncSession? = null

    /**
     * Compared by identity: once session() returns another object, or null, any stored outcome
     * reads as Idle.
     */
    val state: DeletionState get() = if (resultFor === session()) result else DeletionState.Idle

    fun delete(password: String) {
        val asked = session() ?: return
        // Reads state rather than result, so a Working left over from an earlier session does not
        // block a new request.
        if (state == DeletionState.Working) return
        resultFor = asked
        result = DeletionState.Working
        scope.launch {
            val next = when (val answer = accounts.deleteAccount(asked, password)) {
                Deletion.Deleted -> {
                    deleted(asked)
                    DeletionState.Idle
                }
                Deletion.WrongPassword -> DeletionState.WrongPassword
                is Deletion.TooManyTries -> DeletionState.TooManyTries(answer.retryAfter)
                Deletion.Failed -> DeletionState.Failed
            }
            // A later delete under another session replaces resultFor, so this late answer is then
            // dropped instead of overwriting the newer one.
            if (resultFor === asked) result = next
        }
    }
}
