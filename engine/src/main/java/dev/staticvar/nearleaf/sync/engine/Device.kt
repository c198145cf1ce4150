package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.sync.protocol.DeviceId
import kotlin.time.Instant

/**
 * A device on the account.
 */
public data class Device internal constructor(
    public val id: DeviceId,
    /**
     * The name the user would recognise on their own list, or `null` where
     * there is none.
     */
    public val name: String?,
    /** When this device was last used. */
    public val lastUsedAt: Instant,
)
