package dev.staticvar.nearleaf.preferences

import java.io.IOException

/** A narrow store for the saved session secret. */
interface SecretStore {
    /** Returns the saved secret, or null if none is stored. */
    @Throws(IOException::class)
    fun read(): String?

    /** Replaces the saved secret. */
    fun write(secret: String)

    /** Deletes the saved secret. */
    @Throws(IOException::class)
    fun delete()
}
