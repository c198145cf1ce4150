package dev.staticvar.nearleaf.storage

import dev.staticvar.nearleaf.ink.StrokeId

/**
 * Keeps copy() as visible as the constructor.
 */
@ConsistentCopyVisibility
data class BinBase(
    val revisionId: String,
    val cursor: Long,
    val strokeIds: Set<StrokeId>,
)
