/*
 * Gives IdSerializer the name "GenerationId", the constructor to build a GenerationId, and the
 * getter to read its string.
 */
package dev.staticvar.nearleaf.sync.protocol

object GenerationIdSerializer :
    IdSerializer<GenerationId>("GenerationId", ::GenerationId, GenerationId::value)
