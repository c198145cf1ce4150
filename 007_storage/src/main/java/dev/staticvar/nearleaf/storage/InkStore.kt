package dev.staticvar.nearleaf.storage

/**
 * The notebook's drawing and its sync state, as kept on this device.
 */
interface InkStore {
    /** The bins and the sync state together; a null [sync] keeps the stored one. */
    suspend fun save(bins: Collection<StoredBin>, sync: InkSyncState?)

    /**
     * Replace the stored drawing and sync state with [bins] and [sync].
     */
    suspend fun replace(bins: Collection<StoredBin>, sync: InkSyncState)

    /** The drawing and the state this device last recorded; empty when none has been recorded. */
    suspend fun load(): StoredDrawing

    /** Move the broken file aside, so the next open starts a fresh store in its place. */
    suspend fun setAside()

    /** Release the file. */
    fun close()
}
