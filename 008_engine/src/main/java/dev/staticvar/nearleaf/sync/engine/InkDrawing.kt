package dev.staticvar.nearleaf.sync.engine

import dev.whyoleg.cryptography.random.CryptographyRandom
import kotlin.io.encoding.Base64

/** The single owner this device's ink is written as. */
public val LOCAL_OWNER: String = "local"

/**
 * A fresh drawing id: 16 random bytes, encoded in the URL-safe base64 alphabet without padding.
 */
public fun randomId(): String =
    Base64.UrlSafe.withPadding(Base64.PaddingOption.ABSENT).encode(CryptographyRandom.nextBytes(16))

/** The model's strokes and undo state, or null while it is not loaded yet. */
private fun DrawingModel.drawn(): Drawn? =
    if (decoded.loaded) Drawn(board.all.toList(), board.canUndo) else null
