/*
 * Gives NoteId a serializer by passing IdSerializer the name "NoteId", the NoteId constructor and
 * the value getter.
 */
package dev.staticvar.nearleaf.sync.protocol

object NoteIdSerializer : IdSerializer<NoteId>("NoteId", ::NoteId, NoteId::value)
