/*
 * Wraps a device id string in its own type, encoded through DeviceIdSerializer.
 */
package dev.staticvar.nearleaf.sync.protocol

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@JvmInline
@Serializable(with = DeviceIdSerializer::class)
value class DeviceId(
    val value: String,
)
