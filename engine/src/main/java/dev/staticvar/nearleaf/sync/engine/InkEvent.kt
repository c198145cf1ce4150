package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.sync.protocol.InkServerMessage

/**
 * A notebook ink worker's mail, multiplexed on one channel so its per-note state is touched by a
 * single reader.
 */
internal sealed interface InkEvent {
    /** A message the room pushed. */
    class Received(val message: InkServerMessage) : InkEvent

    /** A note's local ink changed. */
    data object LocalChange : InkEvent

    /**
     * Clears the shared history. The requester stays blocked in [InkClear.ran] until the worker
     * reports the outcome through it.
     */
    class Clear(val clear: InkClear) : InkEvent

    /** A note's debounce window closed: push whatever its level holds at firing. */
    data object Due : InkEvent

    /** The room's connection ended. */
    data object Closed : InkEvent
}
