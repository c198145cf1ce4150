/*
 * Supplies what FileSecretStore shares: a factory from a File, one process-wide lock, owner-only
 * permissions for temporary files, and a backup exclusion that runs tmutil.
 */
package dev.staticvar.nearleaf.preferences.data

import dev.staticvar.nearleaf.preferences.SecretStore
import java.io.File
import java.io.IOException
import java.nio.file.Path
import java.nio.file.attribute.FileAttribute
import java.nio.file.attribute.PosixFilePermission
import java.nio.file.attribute.PosixFilePermissions

/** Returns a [SecretStore] whose contents live at [file], owner-only and excluded from backups. */
fun openSecretStore(file: File): SecretStore = FileSecretStore(file.toPath())

/**
 * FileSecretStore's read, write and delete all synchronize on this object, so even stores over
 * different paths run one at a time.
 */
internal val LOCK = Any()
internal val OWNER_ONLY: FileAttribute<Set<PosixFilePermission>> =
    PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------"))

/** Excludes [path] from Time Machine backups. */
internal fun excludeFromBackup(path: Path) {
    val process =
        ProcessBuilder("/usr/bin/tmutil", "addexclusion", path.toString())
            .redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD)
            .start()
    // A non-zero tmutil exit throws before the secret is written.
    if (process.waitFor() != 0) throw IOException("$path cannot be excluded from backups")
}
