package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.sync.protocol.InkGeneration

/** Learn the given generation, if any, then return the cursor. */
internal suspend fun DrawingModel.cursorAfterLearn(reader: InkSync.Reader, learned: InkGeneration?): Long {
    // A null generation skips learning, but the current cursor is returned either way.
    if (learned != null) reader.learn(this, learned)
    return state.cursor
}
