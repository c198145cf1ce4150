package dev.staticvar.nearleaf.ink

/** The format's coordinate range, in native units. */
internal fun Int.inFormatRange(): Boolean = this in -1048576..1048576

/**
 * Long overload with the same inclusive bounds of ±1048576.
 */
internal fun Long.inFormatRange(): Boolean = this in -1048576L..1048576L
