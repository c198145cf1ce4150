package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.account.AccountEmail
import dev.staticvar.nearleaf.account.AccountKey
import dev.staticvar.nearleaf.account.WireBytes
import dev.staticvar.nearleaf.sync.protocol.DeviceId
import dev.staticvar.nearleaf.sync.protocol.DeviceIdSerializer

import kotlinx.serialization.Serializable

/**
 * What a platform's secret store holds for a signed-in account. An entry whose values the
 * constructors reject reads as signed out, not as a crash.
 */
@Serializable
internal class StoredSession(
    @Serializable(with = AccountEmail.Serializer::class)
    private val email: AccountEmail,
    private val token: String,
    @Serializable(with = DeviceIdSerializer::class)
    private val deviceId: DeviceId,
    @Serializable(with = WireBytes.Serializer::class)
    private val accountKey: WireBytes,
    private val pro: Boolean? = null,
) {

    /** Rebuild the session, or null when the stored values are rejected. */
    fun toKept(): KeptSession? =
        try {
            // Only IllegalArgumentException turns into null. Any other exception thrown while
            // building these objects still reaches the caller. An entry saved without pro decodes
            // with it as null, and that null is passed on unchanged rather than read as false.
            KeptSession(
                SyncSession(
                    email = email,
                    token = token,
                    deviceId = deviceId,
                    accountKey = AccountKey(accountKey.copyBytes()),
                ),
                pro = pro,
            )
        } catch (_: IllegalArgumentException) {
            // A decoded entry can still hold values the constructors reject.
            null
        }

}
