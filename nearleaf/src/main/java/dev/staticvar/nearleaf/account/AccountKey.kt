/*
 * Holds exactly 32 key bytes, copying them on the way in and out and redacting them from toString.
 */
package dev.staticvar.nearleaf.account

public class AccountKey(bytes: ByteArray) {
    private val value = bytes.copyOf()

    init {
        require(value.size == 32)
    }

    fun copyBytes(): ByteArray = value.copyOf()

    override fun toString(): String = "AccountKey([redacted])"
}
