package dev.staticvar.nearleaf.sync.protocol

import kotlin.ranges.IntRange

object SyncProtocol {
    /** Versions this implementation speaks. */
    @JvmStatic
    val VERSIONS: IntRange = 1..1

    @JvmStatic
    fun sharedVersion(other: IntRange): Int? = newestShared(VERSIONS, other)
}

/**
 * Newest version both ranges speak, or null when they are disjoint.
 */
fun newestShared(mine: IntRange, other: IntRange): Int? {
    // For example, mine 1..3 and other 2..5 give 3, while other 4..5 gives null because 3 < 4.
    val candidate = minOf(other.last, mine.last)
    return if (candidate >= maxOf(other.first, mine.first)) candidate else null
}
