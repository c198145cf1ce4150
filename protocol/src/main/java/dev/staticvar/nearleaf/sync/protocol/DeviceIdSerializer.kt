/*
 * Gives IdSerializer the name "DeviceId", the constructor to build a DeviceId, and the getter to
 * read its string.
 */
package dev.staticvar.nearleaf.sync.protocol

object DeviceIdSerializer : IdSerializer<DeviceId>("DeviceId", ::DeviceId, DeviceId::value)
