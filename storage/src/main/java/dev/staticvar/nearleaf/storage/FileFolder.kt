/*
 * Resolves every name against one directory and checks, moves or deletes that file through
 * `java.io.File` and `java.nio.file.Files`.
 */
package dev.staticvar.nearleaf.storage

import java.io.File

/** The folder [moveInkAside] works on: the one holding `ink.db`. */
internal class FileFolder(private val dir: File) : InkFolder {
    override fun exists(name: String): Boolean = File(dir, name).exists()

    override fun move(from: String, to: String) {
        // `Files.move` throws when the target already exists, so `moveInkAside` deletes or skips
        // first.
        java.nio.file.Files.move(File(dir, from).toPath(), File(dir, to).toPath())
    }

    override fun delete(name: String) {
        java.nio.file.Files.delete(File(dir, name).toPath())
    }
}
