package dev.staticvar.nearleaf.preferences.data

import dev.staticvar.nearleaf.preferences.SecretStore
import java.io.IOException
import java.nio.file.Files
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import java.nio.file.StandardCopyOption

/**
 * Stores the saved session in a file readable and writable by the owner only,
 * excluded from backups. Writes land in a same-directory temporary file and
 * replace the credential atomically.
 */
internal class FileSecretStore(private val path: Path) : SecretStore {
    @Throws(IOException::class)
    override fun read(): String? = synchronized(LOCK) {
        try {
            Files.readString(path)
        } catch (_: NoSuchFileException) {
            // An absent credential is a valid state; an unreadable one throws.
            null
        }
    }

    override fun write(secret: String) = synchronized(LOCK) {
        val parent = path.toAbsolutePath().parent
        Files.createDirectories(parent)
        // Created owner-only beside the target, so the secret never sits in a wider file and the
        // atomic move stays on one filesystem.
        val pending = Files.createTempFile(parent, path.fileName.toString(), ".tmp", OWNER_ONLY)
        try {
            // Excluded before writing, so the secret never lands in a backed-up file.
            excludeFromBackup(pending)
            Files.writeString(pending, secret)
            Files.move(pending, path, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING)
        } finally {
            // Does nothing after a successful move; on failure, removes the leftover temporary
            // file.
            Files.deleteIfExists(pending)
        }
        Unit
    }

    @Throws(IOException::class)
    override fun delete() = synchronized(LOCK) {
        Files.deleteIfExists(path)
        Unit
    }
}
