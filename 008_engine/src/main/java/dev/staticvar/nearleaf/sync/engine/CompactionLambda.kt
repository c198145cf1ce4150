package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.storage.PendingRestart
import dev.staticvar.nearleaf.sync.protocol.InkClientMessage

/**
 * Compaction lambda: records a pending compaction at the current cursor and returns the saved
 * write to send, or null when the model can't be compacted.
 */
internal class CompactionLambda(private val sync: InkSync, private val writer: InkSync.Writer) {

    suspend operator fun invoke(model: DrawingModel): InkClientMessage? {
        // Returns before any ids are drawn, so a model that can't compact keeps its state
        // untouched.
        if (!model.canCompact) return null
        // seq takes the cursor as of this call; both ids are fresh each time.
        model.state = model.state.copy(
            pendingRestart = PendingRestart.Compaction(
                offeredId = sync.newId(),
                restartId = sync.newId(),
                seq = model.state.cursor,
            ),
        )

        return writer.outbox.savedWrite(model)
    }
}
