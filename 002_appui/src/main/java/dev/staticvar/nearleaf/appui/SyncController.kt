package dev.staticvar.nearleaf.appui

import dev.staticvar.nearleaf.sync.engine.NoteSync
import dev.staticvar.nearleaf.sync.engine.SyncStatus
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Forwards merges of [noteSync] to [onRemoteChange], its status to [onStatus]
 * and its pro flag to [onPro] while [keepSynced] runs. When [keepSynced]
 * returns or fails, the collectors are cancelled and [onRemoteChange] is
 * called once more.
 *
 * The collectors are started `UNDISPATCHED` so each one enters its collect
 * loop right away, before [keepSynced] starts.
 */
internal suspend fun syncUntilEnd(
    noteSync: NoteSync,
    onStatus: (SyncStatus) -> Unit,
    onPro: suspend (Boolean) -> Unit,
    onRemoteChange: () -> Unit,
    keepSynced: suspend () -> Unit,
) = coroutineScope {
    val mergeJob = launch(start = CoroutineStart.UNDISPATCHED) {
        noteSync.merges.collect { onRemoteChange() }
    }
    val statusJob = launch(start = CoroutineStart.UNDISPATCHED) {
        noteSync.status.collect { onStatus(it) }
    }
    val proJob = launch(start = CoroutineStart.UNDISPATCHED) {
        noteSync.pro.collect { onPro(it) }
    }
    try {
        keepSynced()
    } finally {
        // coroutineScope waits for all its children, so without these cancels it would not return
        // while any flow is still being collected.
        mergeJob.cancel()
        statusJob.cancel()
        proJob.cancel()
        // This runs whether keepSynced returns or throws, after the collectors are told to stop.
        onRemoteChange()
    }
}
