/*
 * Stores the note as a single row with id 1. save overwrites that row and notifies observers of
 * the "note" table, and load reads the row back.
 */
package dev.staticvar.nearleaf.storage.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

public class NoteQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * This finds no row until the first save, because only save inserts row 1.
   */
  public fun <T : Any> load(mapper: (text: String, updated_at: Long) -> T): Query<T> =
      Query(1327762680, arrayOf("note"), driver, "Note.sq", "load",
      "SELECT text, updated_at FROM note WHERE id = 1") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!
    )
  }

  public fun save(text: String, updated_at: Long): QueryResult<Long> {
    val result = driver.execute(1327958415,
        """INSERT OR REPLACE INTO note(id, text, updated_at) VALUES (1, ?, ?)""", 2) {
          bindString(0, text)
          bindLong(1, updated_at)
        }
    notifyQueries(1327958415) { emit ->
      emit("note")
    }
    return result
  }
}
