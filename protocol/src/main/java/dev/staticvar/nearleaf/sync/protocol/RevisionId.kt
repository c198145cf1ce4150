package dev.staticvar.nearleaf.sync.protocol

import kotlinx.serialization.Serializable

/**
 * Revision identity.
 *
 * A `@JvmInline value` wrapper so the id serializes as a bare string via its
 * [RevisionIdSerializer], and stays type-distinct at compile time.
 */
@JvmInline
@Serializable(with = RevisionIdSerializer::class)
value class RevisionId(val value: String)
