package dev.staticvar.nearleaf.sync.engine

/**
 * Busy while any bin is dirty or a restart is set; both must clear for idle.
 */
internal suspend fun DrawingModel.isBusy(): Boolean =
    dirtyBins.isNotEmpty() || state.restart != null
