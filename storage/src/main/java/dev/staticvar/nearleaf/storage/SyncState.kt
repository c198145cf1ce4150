package dev.staticvar.nearleaf.storage

/**
 * Everything stored locally for note sync: the stream cursor, the base
 * revision, an unconfirmed pending revision and the account.
 */
public data class SyncState(
    public val cursor: Long = 0,
    public val base: RevisionText? = null,
    public val pending: RevisionText? = null,
    public val account: String? = null,
)
