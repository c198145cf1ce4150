package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.ink.Bin

/**
 * Everything the screen draws.
 */
public class Drawn internal constructor(
    public val bins: List<Bin>,
    /** Whether there is anything to undo. */
    public val canUndo: Boolean,
)
