package dev.staticvar.nearleaf.storage

/** The file operations [moveInkAside] makes, so its rules can be stated without a directory. */
interface InkFolder {
    fun exists(name: String): Boolean

    /**
     * moveInkAside checks that the target is absent before calling this.
     */
    fun move(from: String, to: String)

    fun delete(name: String)
}
