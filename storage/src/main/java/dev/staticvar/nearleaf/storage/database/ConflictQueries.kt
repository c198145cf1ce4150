/*
 * Reads, writes and empties the conflict table through one SqlDriver. Each write then notifies
 * listeners on the "conflict" table, so Query objects returned by load can re-run and see the
 * change.
 */
package dev.staticvar.nearleaf.storage.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

public class ConflictQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Rows come back in ascending start_offset, and the mapper turns each row's three columns into
   * one T.
   */
  public fun <T : Any> load(mapper: (
    id: Long,
    start_offset: Long,
    end_offset: Long,
  ) -> T): Query<T> = Query(-775610408, arrayOf("conflict"), driver, "Conflict.sq", "load",
      "SELECT id, start_offset, end_offset FROM conflict ORDER BY start_offset") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!
    )
  }

  public fun save(
    id: Long?,
    start_offset: Long,
    end_offset: Long,
  ): QueryResult<Long> {
    // An id that already exists replaces that row; the table's CHECK rejects a start_offset below
    // 0 or an end_offset not above start_offset.
    val result = driver.execute(-775414673,
        """INSERT OR REPLACE INTO conflict(id, start_offset, end_offset) VALUES (?, ?, ?)""", 3) {
          bindLong(0, id)
          bindLong(1, start_offset)
          bindLong(2, end_offset)
        }
    notifyQueries(-775414673) { emit ->
      emit("conflict")
    }
    return result
  }

  public fun clear(): QueryResult<Long> {
    // This removes every row, and the notification below lets observers drop the ranges they hold.
    val result = driver.execute(1717483931, """DELETE FROM conflict""", 0)
    notifyQueries(1717483931) { emit ->
      emit("conflict")
    }
    return result
  }
}
