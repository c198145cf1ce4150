/*
 * Wraps a bin's string identifier as an inline value serialized by BinIdSerializer.
 */
package dev.staticvar.nearleaf.sync.protocol

import kotlinx.serialization.Serializable

@Serializable(with = BinIdSerializer::class)
@JvmInline
value class BinId(val value: String)
