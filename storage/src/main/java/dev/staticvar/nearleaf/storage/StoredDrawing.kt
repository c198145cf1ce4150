package dev.staticvar.nearleaf.storage

/**
 * Everything stored locally for one drawing: its bins and its ink sync state.
 */
public class StoredDrawing(
    public val bins: List<StoredBin>,
    public val sync: InkSyncState,
)
