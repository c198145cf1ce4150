/*
 * Stores one sync-state record in ink_sync, always at id 1. load() selects that row and passes its
 * eight columns to a caller-supplied mapper, so the caller picks the result type; save() upserts
 * the same row with INSERT OR REPLACE and then notifies ink_sync listeners so an observed load()
 * query runs again.
 */
package dev.staticvar.nearleaf.storage.ink.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

public class InkSyncQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * With no row at id 1 the query yields no rows; cursor is the only column read with !!, so a
   * null there fails, while the other seven reach the mapper as null when empty.
   */
  public fun <T : Any> load(mapper: (
    account: String?,
    generation_id: String?,
    start_cursor: Long?,
    clear_cursor: Long?,
    cursor: Long,
    restart_revision_id: String?,
    restart_generation_id: String?,
    restart_if_cursor: Long?,
  ) -> T): Query<T> = Query(1502105099, arrayOf("ink_sync"), driver, "InkSync.sq", "load", """
  |SELECT account, generation_id, start_cursor, clear_cursor, cursor,
  |  restart_revision_id, restart_generation_id, restart_if_cursor
  |FROM ink_sync WHERE id = 1
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0),
      cursor.getString(1),
      cursor.getLong(2),
      cursor.getLong(3),
      cursor.getLong(4)!!,
      cursor.getString(5),
      cursor.getString(6),
      cursor.getLong(7)
    )
  }

  public fun save(
    account: String?,
    generation_id: String?,
    start_cursor: Long?,
    clear_cursor: Long?,
    cursor: Long,
    restart_revision_id: String?,
    restart_generation_id: String?,
    restart_if_cursor: Long?,
  ): QueryResult<Long> {
    // The id is the literal 1 inside VALUES, so the statement has eight placeholders and bind
    // index 0 fills account rather than id.
    val result = driver.execute(1502300834, """
        |INSERT OR REPLACE INTO ink_sync (
        |  id, account, generation_id, start_cursor, clear_cursor, cursor,
        |  restart_revision_id, restart_generation_id, restart_if_cursor
        |) VALUES (1, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          bindString(0, account)
          bindString(1, generation_id)
          bindLong(2, start_cursor)
          bindLong(3, clear_cursor)
          bindLong(4, cursor)
          bindString(5, restart_revision_id)
          bindString(6, restart_generation_id)
          bindLong(7, restart_if_cursor)
        }
    notifyQueries(1502300834) { emit -> emit("ink_sync") }
    return result
  }
}
