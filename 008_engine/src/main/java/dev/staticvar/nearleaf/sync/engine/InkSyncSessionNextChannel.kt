package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.sync.protocol.InkServerMessage
import kotlinx.coroutines.channels.ChannelResult

/**
 * A failed or closed receive maps to Closed instead of throwing; values become Received.
 */
private suspend fun toEvent(result: ChannelResult<InkServerMessage>): InkEvent =
    result.getOrNull()?.let(InkEvent::Received) ?: InkEvent.Closed
