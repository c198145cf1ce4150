package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.account.AccountResult
import dev.staticvar.nearleaf.account.AccountWire
import dev.staticvar.nearleaf.account.WireBytes

/**
 * A session held for reuse: the live [SyncSession] plus its last-known Pro
 * outcome. It is round-tripped as text through [encode]/[decode].
 */
class KeptSession(val session: SyncSession, val pro: Boolean?) {
    /** Serialise the session for storage. */
    fun encode(): String = AccountWire.encode(
        StoredSession.serializer(),
        StoredSession(
            email = session.email,
            token = session.token,
            deviceId = session.deviceId,
            accountKey = WireBytes(session.accountKey.copyBytes()),
            pro = pro,
        ),
    )

    /**
     * Decoding never throws on bad input. Any AccountResult.Failure from AccountWire becomes null,
     * and only a successful decode is turned into a KeptSession through toKept, including the
     * stored pro value.
     */
    companion object {
        /** Inverse of encode; a malformed stored value decodes to "no session". */
        fun decode(text: String): KeptSession? =
            when (val decoded = AccountWire.decode(StoredSession.serializer(), text)) {
                is AccountResult.Success -> decoded.value.toKept()
                is AccountResult.Failure -> null
            }
    }
}
