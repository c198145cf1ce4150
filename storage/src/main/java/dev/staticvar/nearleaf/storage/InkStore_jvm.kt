/*
 * Opens the drawing store as a JDBC SQLite driver on `ink.db` under the given folder, in WAL mode.
 * Setting the file aside moves `ink.db` and its journal files to their `ink.broken.db` names in
 * that same folder.
 */
package dev.staticvar.nearleaf.storage

import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver
import dev.staticvar.nearleaf.storage.ink.database.InkDatabase
import kotlinx.coroutines.CoroutineDispatcher
import java.io.File
import java.util.Properties

/** The drawing store kept in `ink.db` inside [folder]. */
public fun openInkStore(folder: File, dispatcher: CoroutineDispatcher): InkStore = InkStore(
    {
        // This runs on each open, so the folder exists before SQLite creates the file in it.
        folder.mkdirs()
        val file = File(folder, "ink.db").absolutePath
        val properties = Properties().apply {
            // WAL, not the default rollback journal.
            setProperty("journal_mode", "WAL")
        }
        val url = "jdbc:sqlite:$file"
        JdbcSqliteDriver(url, properties, InkDatabase.Schema)
    },
    dispatcher,

    moveAside = { FileFolder(folder).moveInkAside() },
)
