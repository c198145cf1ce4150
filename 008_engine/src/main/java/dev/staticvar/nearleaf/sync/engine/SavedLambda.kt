package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.sync.protocol.InkClientMessage

/**
 * Saved-write lambda: returns the outbox's saved write for the model.
 */
internal class SavedLambda(private val writer: InkSync.Writer) {
    /**
     * Changes no state; a null from savedWrite is passed through unchanged.
     */
    suspend operator fun invoke(model: DrawingModel): InkClientMessage? = writer.outbox.savedWrite(model)
}
