package dev.staticvar.nearleaf.sync.engine

/**
 * Wraps the given clear unchanged, typed as the general InkEvent for callers.
 */
private suspend fun clearEvent(clear: InkClear): InkEvent {
    return InkEvent.Clear(clear)
}
