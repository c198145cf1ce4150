package dev.staticvar.nearleaf.storage

/**
 * The notebook's drawing and its sync state, as kept on this device.
 */
interface InkStore {
    /** The drawing and the sync state together. */
    suspend fun save(strokes: Collection<Stroke>, state: InkSyncState): Outcome

    /**
     * Replace the stored drawing and sync state with [strokes] and [state], and say what happened.
     */
    suspend fun replace(strokes: Collection<Stroke>, state: InkSyncState): Outcome

    /** The drawing and the state this device last recorded, or `null` when none has been recorded. */
    suspend fun load(): Load?

    /** Move the broken file aside and open a fresh store in its place. */
    suspend fun setAside(): Cleared

    /** Release the file. */
    fun close()
}
