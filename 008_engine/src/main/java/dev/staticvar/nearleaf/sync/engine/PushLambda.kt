package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.sync.protocol.InkClientMessage

/**
 * Push lambda: builds the outbox's push message for [id].
 */
internal class PushLambda(
    private val writer: InkSync.Writer,
    private val id: String,
) {

    /**
     * Every call uses the id given at construction; a null from pushOf passes through.
     */
    suspend operator fun invoke(model: DrawingModel): InkClientMessage.Push? = writer.outbox.pushOf(model, id)
}
