package dev.staticvar.nearleaf.ink

/** Opaque bin identity. */
@JvmInline
value class BinId(val value: String)
