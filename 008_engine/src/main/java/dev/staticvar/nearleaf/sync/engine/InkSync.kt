package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.sync.protocol.CursorBin
import dev.staticvar.nearleaf.sync.protocol.GenerationId
import dev.staticvar.nearleaf.sync.protocol.InkGeneration
import dev.staticvar.nearleaf.sync.protocol.InkServerMessage

/** Speaks the ink-sync protocol. */
class InkSync(
    val newId: () -> String = ::randomId,
) {
    /**
     * Applies the server's answers to the local drawing state.
     */
    class Answers(
        private val reader: Reader,
    ) {
        private suspend fun accepted(message: InkServerMessage.Accepted) {
            val clearCursor = sync { state.generation?.clearCursor ?: 0L }
            sync {
                accept(message.cursor)
                if (!reader.repage) {
                    // The cursor only moves forward: an answer older than the stored cursor leaves
                    // it unchanged, and nothing moves while the reader is repaging.
                    state = state.copy(cursor = maxOf(state.cursor, message.cursor))
                }
            }
        }

        private suspend fun conflict(head: CursorBin) {
            sync {
                // Refuse the pending write, then read again from the server's head
                // in the current generation.
                refuse()
                // A conflict needs a known generation; without one this throws
                // IllegalStateException inside the sync block.
                val generation = checkNotNull(state.generation)
                with(reader) { read(GenerationId(generation.id), head) }
            }
        }
    }

    /**
     * Reads the generation and entries the server streams in.
     */
    class Reader {
        private suspend fun learn(generation: InkGeneration) {
            sync { learn(generation) }
        }

        private suspend fun head(head: InkServerMessage.Head) {
            sync {
                // The generation is learned first so the entry is read against it.
                learn(head.generation)
                read(head.generation.id, head.entry)
                // Forward only, and not during a repage, as for accepted answers.
                if (!repage) state = state.copy(cursor = maxOf(state.cursor, head.entry.cursor))
            }
        }
    }
}
