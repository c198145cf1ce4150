package dev.staticvar.nearleaf.ink

/** A stroke's ID; unique within a bin. */
@JvmInline
public value class StrokeId(public val value: Long)
