package dev.staticvar.nearleaf.storage

/**
 * One generation as stored: its id, its start cursor and its [clearCursor].
 */
public data class StoredGeneration(
    val id: String,
    val startCursor: Long,
    val clearCursor: Long,
)
