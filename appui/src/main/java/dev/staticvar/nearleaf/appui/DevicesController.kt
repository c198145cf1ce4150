package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import dev.staticvar.nearleaf.sync.engine.Accounts
import dev.staticvar.nearleaf.sync.engine.SyncSession
import dev.staticvar.nearleaf.sync.protocol.DeviceId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Owns the account-devices screen and keeps requests in order — the list fetch
 * it opens with included, so a fast Remove can never be overtaken by a list
 * response that still names the device it took away. A sign-out is bound to
 * the session it began under.
 */
internal class DevicesController(
    private val accounts: Accounts,
    private val scope: CoroutineScope,
    private val session: () -> SyncSession?,
) {
    var state by mutableStateOf<DevicesState>(DevicesState.Loading)
        private set

    private val requests = Mutex()
    private var loading: Pair<SyncSession, Job>? = null

    /** Opens the screen. Calling it while that session's list load is still
     * in flight is a no-op — a re-open must not spawn a second identical
     * round-trip to hold the serialized request slot. */
    fun load() {
        val current = session() ?: return
        // Compared by identity: a load still running for an older session does not block a load
        // for the current one.
        if (loading?.first === current && loading?.second?.isActive == true) return
        // Shown at once, even while an earlier request still holds the slot.
        state = DevicesState.Loading
        loading = request { list(it) }?.let { current to it }
    }

    fun signOut(device: DeviceId) {
        request {
            // A false result from signOut sets notSignedOut; the list is fetched again either way.
            val notSignedOut = !accounts.signOut(it, device.value)
            list(it, notSignedOut)
        }
    }

    /** The single request slot, bound to the session that started it; a
     * result from a session that is no longer current is dropped rather
     * than written over the new state. */
    private fun request(call: suspend (SyncSession) -> DevicesState): Job? {
        val current = session() ?: return null
        return scope.launch {
            requests.withLock {
                // Checked after taking the lock, since a queued request may start after the
                // session has changed.
                if (session() !== current) return@withLock
                val next = call(current)
                // Checked again because the session can change while the call is suspended.
                if (session() === current) state = next
            }
        }
    }

    private suspend fun list(current: SyncSession, notSignedOut: Boolean = false): DevicesState =
        accounts.devices(current)
            ?.let { DevicesState.Loaded(it, current.deviceId, notSignedOut) }
            ?: DevicesState.Failed
}
