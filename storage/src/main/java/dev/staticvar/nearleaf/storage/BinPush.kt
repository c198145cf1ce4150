/*
 * A bin's pending push: its revision id, stroke ids and body bytes.
 */
package dev.staticvar.nearleaf.storage

import dev.staticvar.nearleaf.ink.StrokeId

class BinPush(
    val revisionId: String,
    val strokeIds: Set<StrokeId>,
    val body: ByteArray,
)
