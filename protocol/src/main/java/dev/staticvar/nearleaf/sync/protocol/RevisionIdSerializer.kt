package dev.staticvar.nearleaf.sync.protocol

/** Serializes a [RevisionId] as its bare string value. */
object RevisionIdSerializer : IdSerializer<RevisionId>("RevisionId", ::RevisionId, RevisionId::value)
