@file:JvmName("DecodedBoardKt")

package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.ink.Bin
import dev.staticvar.nearleaf.ink.BinContent
import dev.staticvar.nearleaf.ink.BinProblem
import dev.staticvar.nearleaf.ink.InkCodec
import dev.staticvar.nearleaf.storage.StoredBin

/** Decodes [stored] into a bin; an unreadable one gets sealed content. */
internal suspend fun decoded(stored: StoredBin): Bin = Bin(
    id = stored.id,
    owner = stored.owner,
    cell = stored.cell,
    content = if (stored.readable) InkCodec.unpack(stored.body) else BinContent.Unreadable(BinProblem.SEALED),
)
