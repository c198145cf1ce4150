package dev.staticvar.nearleaf.sync.protocol

/** Supported protocol versions and version negotiation. */
object InkProtocol {
    @JvmStatic
    val VERSIONS: IntRange = 1..1

    /**
     * VERSIONS is 1..1, so version 1 is the only one that can be shared.
     */
    @JvmStatic
    fun sharedVersion(other: IntRange): Int? = newestShared(VERSIONS, other)
}
