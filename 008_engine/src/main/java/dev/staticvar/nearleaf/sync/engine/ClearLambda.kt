package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.storage.PendingRestart
import dev.staticvar.nearleaf.sync.protocol.InkClientMessage

/**
 * Clear lambda: if any of [wanted] can be claimed, restarts the model empty, records a pending
 * clear restart and returns the saved write to send.
 */
internal class ClearLambda(private val wanted: List<InkClear>, private val sync: InkSync, private val writer: InkSync.Writer) {

    suspend operator fun invoke(model: DrawingModel): InkClientMessage? {
        // count, unlike any, runs claim on every entry, so all claimable clears get claimed
        // together.
        if (wanted.count { it.claim() } == 0) return null

        model.restart(emptyList(), report = true)
        // Set before savedWrite reads the model.
        model.state = model.state.copy(pendingRestart = PendingRestart.Clear(sync.newId(), sync.newId()))

        return writer.outbox.savedWrite(model)
    }
}
