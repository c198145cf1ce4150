package dev.staticvar.nearleaf.storage

import dev.staticvar.nearleaf.ink.StrokeId

/**
 * Keeps copy() as internal as the constructor, so only this module builds instances.
 */
@ConsistentCopyVisibility
data class BinBase internal constructor(
    val revisionId: String,
    val cursor: Long,
    val strokeIds: Set<StrokeId>,
)
