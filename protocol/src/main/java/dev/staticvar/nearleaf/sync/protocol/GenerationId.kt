/*
 * Wraps a generation id string in its own type, encoded through GenerationIdSerializer.
 */
package dev.staticvar.nearleaf.sync.protocol

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@JvmInline
@Serializable(with = GenerationIdSerializer::class)
value class GenerationId(
    val value: String,
)
