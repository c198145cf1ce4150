/*
 * Wraps a 64-bit sync position, ordered by its number and serialized through SyncCursorSerializer.
 */
package dev.staticvar.nearleaf.sync.protocol

import kotlinx.serialization.Serializable

@Serializable(SyncCursorSerializer::class)
@JvmInline
value class SyncCursor(val value: Long) : Comparable<SyncCursor> {
    override fun compareTo(other: SyncCursor): Int = value.compareTo(other.value)

    /**
     * Allows direct comparison with a plain Long, as in cursor >= 0L.
     */
    operator fun compareTo(other: Long): Int = value.compareTo(other)
}
