package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.account.AccountEmail
import dev.staticvar.nearleaf.account.AccountKey
import dev.staticvar.nearleaf.sync.protocol.DeviceId

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

/**
 * A sync session: the account, its token, this device and the account key. Its [toString]
 * is redacted so the token and key stay out of logs.
 */
public class SyncSession(
    public val email: AccountEmail,
    public val token: String,
    public val deviceId: DeviceId,
    public val accountKey: AccountKey,
) {
    /**
     * Every field is hidden, email and device id included, not only the token and key.
     */
    override fun toString(): String = "SyncSession([redacted])"

    /**
     * An account id derived from the account key: 16 derived bytes in URL-safe Base64.
     */
    @OptIn(ExperimentalEncodingApi::class)
    public suspend fun accountId(): String =
        Base64.UrlSafe.encode(accountKey.derive(ACCOUNT_ID_INFO, 16))
}

// Context bytes for deriving the account id.
internal val ACCOUNT_ID_INFO: ByteArray = "nearleaf/v1/account-id".encodeToByteArray()
