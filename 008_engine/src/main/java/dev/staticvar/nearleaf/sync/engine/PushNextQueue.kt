package dev.staticvar.nearleaf.sync.engine

/**
 * Queues the next push for the model.
 */
internal class PushNextQueue(private val writer: InkSync.Writer) {
    /**
     * Only queues the model; nothing is built or returned here.
     */
    suspend operator fun invoke(model: DrawingModel) {
        writer.queue(model)
    }
}
