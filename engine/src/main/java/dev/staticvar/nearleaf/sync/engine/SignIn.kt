package dev.staticvar.nearleaf.sync.engine

import kotlin.time.Duration

/**
 * The result of a sign-in attempt. [DeviceLimit] hands back the account's devices.
 */
public sealed interface SignIn {
    /**
     * Carries no data, so a single shared instance serves every caller.
     */
    public data object CodeSent : SignIn
    /**
     * A plain class, not a data class: no generated equals or toString, so equality is by
     * identity.
     */
    public class Done(public val session: SyncSession) : SignIn
    public data class DeviceLimit(public val devices: List<Device>) : SignIn
    /** Sign-in was refused for [reason]; [retryAfter], when set, says when to retry. */
    public data class Refused(
        public val reason: SignInRefusal,
        public val retryAfter: Duration? = null,
    ) : SignIn
}
