/*
 * A decode either yields Decoded with a value or Rejected with an error code; Rejected uses
 * Nothing, so it fits any DecodeResult type.
 */
package dev.staticvar.nearleaf.sync.protocol

sealed interface DecodeResult<out T> {
    data class Decoded<T>(val value: T) : DecodeResult<T>

    data class Rejected(val code: ProtocolErrorCode) : DecodeResult<Nothing>
}
