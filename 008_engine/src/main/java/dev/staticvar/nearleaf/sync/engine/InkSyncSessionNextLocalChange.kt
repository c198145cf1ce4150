package dev.staticvar.nearleaf.sync.engine

/**
 * Carries no data, so every local change maps to the same event.
 */
private suspend fun localChangeEvent(): InkEvent =
    InkEvent.LocalChange
