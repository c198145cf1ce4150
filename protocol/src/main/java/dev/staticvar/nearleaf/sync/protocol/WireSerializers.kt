package dev.staticvar.nearleaf.sync.protocol

/** Fails the current decode with [code]. */
internal fun rejectUnless(condition: Boolean, code: ProtocolErrorCode) {
    // WireRejection is a SerializationException, so generic decode-failure handlers also catch it.
    if (!condition) throw WireRejection(code)
}

/** Identifier characters: ASCII letters, digits, '-' and '_'. */
internal fun isIdCharacter(c: Char): Boolean =
    c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9' || c == '-' || c == '_'
