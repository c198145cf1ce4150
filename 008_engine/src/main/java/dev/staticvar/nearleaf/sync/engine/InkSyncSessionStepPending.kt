package dev.staticvar.nearleaf.sync.engine

/** Whether a bin is pending. */
private suspend fun DrawingModel.hasPendingBin(): Boolean = pendingBin != null
