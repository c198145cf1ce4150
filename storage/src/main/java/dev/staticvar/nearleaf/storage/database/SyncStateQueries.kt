/*
 * Keeps sync progress as one row with id 1: a cursor, an optional base revision and pending
 * revision (each an id paired with its text), and an account. save replaces the whole row and
 * notifies "sync_state" observers.
 */
package dev.staticvar.nearleaf.storage.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

public class SyncStateQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Only cursor is non-null; the other five columns reach the mapper as nullable strings.
   */
  public fun <T : Any> load(mapper: (
    cursor: Long,
    base_revision_id: String?,
    base_text: String?,
    pending_revision_id: String?,
    pending_text: String?,
    account: String?,
  ) -> T): Query<T> = Query(462102040, arrayOf("sync_state"), driver, "SyncState.sq", "load",
      """
      |SELECT cursor, base_revision_id, base_text, pending_revision_id, pending_text, account
      |FROM sync_state WHERE id = 1
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)
    )
  }

  public fun save(
    cursor: Long,
    base_revision_id: String?,
    base_text: String?,
    pending_revision_id: String?,
    pending_text: String?,
    account: String?,
  ): QueryResult<Long> {
    // Each call rewrites every column, so fields the caller leaves unchanged must be passed again.
    // The CHECKs fail if a revision id and its text are not both null or both set.
    val result = driver.execute(462297775, """
        |INSERT OR REPLACE INTO sync_state(
        |  id, cursor, base_revision_id, base_text, pending_revision_id, pending_text, account
        |) VALUES (1, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
          bindLong(0, cursor)
          bindString(1, base_revision_id)
          bindString(2, base_text)
          bindString(3, pending_revision_id)
          bindString(4, pending_text)
          bindString(5, account)
        }
    notifyQueries(462297775) { emit ->
      emit("sync_state")
    }
    return result
  }
}
