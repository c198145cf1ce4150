package dev.staticvar.nearleaf.sync.engine

/** Cursor to resume from. */
private suspend fun DrawingModel.currentCursor(): Long = state.cursor
