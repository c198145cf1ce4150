package dev.staticvar.nearleaf.sync.protocol

import kotlinx.serialization.Serializable

/** Opaque encrypted payload; keeps its own copy of the bytes. */
@Serializable(with = CiphertextSerializer::class)
class Ciphertext(bytes: ByteArray) {
    /**
     * Copied so later writes to the caller's array cannot change this payload.
     */
    private val bytes = bytes.copyOf()

    val size: Int get() = bytes.size

    /** Returns a copy of the bytes. */
    fun toByteArray(): ByteArray = bytes.copyOf()

    /**
     * Compares contents, since arrays compare by identity.
     */
    override fun equals(other: Any?): Boolean =
        other is Ciphertext && bytes.contentEquals(other.bytes)

    override fun hashCode(): Int = bytes.contentHashCode()

    /**
     * Shows only the size, keeping payload bytes out of the string form.
     */
    override fun toString(): String = "Ciphertext(size=${bytes.size})"
}
