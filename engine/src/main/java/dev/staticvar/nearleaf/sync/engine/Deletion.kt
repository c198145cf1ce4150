package dev.staticvar.nearleaf.sync.engine

import kotlin.time.Duration

/**
 * The result of deleting the account, as a value.
 */
public sealed interface Deletion {
    /** The account was deleted. */
    public data object Deleted : Deletion

    /** Wrong password. Nothing was deleted. */
    public data object WrongPassword : Deletion

    /** Locked out after too many tries. */
    public data class TooManyTries(
        /** How long until another try is allowed, or `null` when unknown. */
        public val retryAfter: Duration?,
    ) : Deletion

    /** The deletion could not be confirmed. */
    public data object Failed : Deletion
}
