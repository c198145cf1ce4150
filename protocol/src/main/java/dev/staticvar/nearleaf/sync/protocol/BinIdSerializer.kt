/*
 * Gives IdSerializer the name "BinId", the BinId constructor and the value getter.
 */
package dev.staticvar.nearleaf.sync.protocol

object BinIdSerializer : IdSerializer<BinId>("BinId", ::BinId, BinId::value)
