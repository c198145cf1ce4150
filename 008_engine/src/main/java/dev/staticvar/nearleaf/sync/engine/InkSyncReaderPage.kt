package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.sync.protocol.InkServerMessage
import kotlin.math.max

/** Feed one page; advance the cursor past it unless repaging. */
internal suspend fun DrawingModel.readPage(reader: InkSync.Reader, page: InkServerMessage.Bins) {
    reader.learn(this, page.generation)
    for (entry in page.bins) reader.read(this, page.generation.id, entry)
    // max keeps the cursor from moving back when a page reports a lower nextCursor.
    if (!reader.repage) state = state.copy(cursor = max(state.cursor, page.nextCursor))
}
