package dev.staticvar.nearleaf.storage

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver
import dev.staticvar.nearleaf.storage.database.NoteDatabase
import java.io.File
import java.util.Properties
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Opens the durable [NoteStore] backed by a JDBC SQLite file at [file] (parent
 * directories are created on demand).
 */
public fun openNoteStore(
  file: File,
  dispatcher: CoroutineDispatcher,
): NoteStore {
  // Deferred so the directory and SQLite file are created only when the store invokes this; the
  // parent must exist before the driver opens.
  val openDriver: () -> SqlDriver = {
    file.absoluteFile.parentFile.mkdirs()
    JdbcSqliteDriver("jdbc:sqlite:${file.absolutePath}", Properties(), NoteDatabase.Schema)
  }
  return SqlNoteStore(openDriver, dispatcher)
}
