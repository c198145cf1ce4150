package dev.staticvar.nearleaf.sync.protocol

import kotlinx.serialization.SerializationException

/** Carries the exact protocol code a rejected wire value maps to. */
class WireRejection(val code: ProtocolErrorCode) : SerializationException(code.name)
