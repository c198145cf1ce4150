package dev.staticvar.nearleaf.sync.engine

/**
 * Declared as InkEvent.Due, not InkEvent, so callers keep the specific subtype.
 */
private suspend fun dueEvent(): InkEvent.Due {
    return InkEvent.Due
}
