package dev.staticvar.nearleaf.storage

/** The SQLite codes that specifically mean the file on disk is not, or no longer, a valid database. */
public val DAMAGED_CODES = setOf(11 /* SQLITE_CORRUPT */, 26 /* SQLITE_NOTADB */)

/** This throwable followed by its chain of causes. */
public val Throwable.causes: Sequence<Throwable>
    get() = generateSequence(this) { it.cause }
