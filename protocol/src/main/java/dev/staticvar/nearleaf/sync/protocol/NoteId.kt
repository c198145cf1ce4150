package dev.staticvar.nearleaf.sync.protocol

import kotlinx.serialization.Serializable

/** Identity of one note. */
@JvmInline
@Serializable(with = NoteIdSerializer::class)
value class NoteId(val value: String)
