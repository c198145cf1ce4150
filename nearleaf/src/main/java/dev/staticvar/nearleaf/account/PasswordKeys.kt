package dev.staticvar.nearleaf.account

/**
 * Password-derived verifier and wrapping key.
 *
 * [passwordKey] is sensitive key material and is intentionally never rendered by
 * [toString]. Use [clear] to wipe it once it is no longer needed.
 */
public class PasswordKeys internal constructor(
    internal val email: AccountEmail,
    internal val version: KdfVersion,
    public val authKey: WireBytes,
    internal val passwordKey: ByteArray,
) {
    /** Overwrites the password-derived wrapping key with zeros. */
    public fun clear(): Unit = passwordKey.fill(0)

    /**
     * Fixed text whatever the state, so logging or printing this never exposes authKey,
     * passwordKey or email.
     */
    override fun toString(): String = "PasswordKeys([redacted])"
}
