/*
 * Reads, upserts and deletes rows of the ink_bin table through the SqlDriver held by
 * TransacterImpl. all() returns a Query that builds an Ink_bin from each result row by column
 * position, save() writes all thirteen columns in one INSERT OR REPLACE, and clear() empties the
 * table. Each write calls notifyQueries for ink_bin after its statement runs, so listened-to Query
 * objects from all() run again.
 */
package dev.staticvar.nearleaf.storage.ink.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

public class InkBinQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Cursor indexes follow the SELECT column order, so index 4 is body and index 12 is dirty; the
   * !! on id, owner, cell_x, cell_y, body, readable and dirty fails on a null in those columns,
   * while the base and pending columns may come back as null.
   */
  public fun all(): Query<Ink_bin> = Query(532130344, arrayOf("ink_bin"), driver, "InkBin.sq", "all", """
  |SELECT ink_bin.id, ink_bin.owner, ink_bin.cell_x, ink_bin.cell_y, ink_bin.body, ink_bin.readable, ink_bin.base_revision_id, ink_bin.base_cursor, ink_bin.base_ids, ink_bin.pending_revision_id, ink_bin.pending_ids, ink_bin.pending_body, ink_bin.dirty FROM ink_bin
  """.trimMargin()) { cursor ->
    Ink_bin(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getBytes(4)!!,
      cursor.getLong(5)!!,
      cursor.getString(6),
      cursor.getLong(7),
      cursor.getBytes(8),
      cursor.getString(9),
      cursor.getBytes(10),
      cursor.getBytes(11),
      cursor.getLong(12)!!
    )
  }

  public fun save(
    id: String,
    owner: String,
    cell_x: Long,
    cell_y: Long,
    body: ByteArray,
    readable: Long,
    base_revision_id: String?,
    base_cursor: Long?,
    base_ids: ByteArray?,
    pending_revision_id: String?,
    pending_ids: ByteArray?,
    pending_body: ByteArray?,
    dirty: Long,
  ): QueryResult<Long> {
    // Bind indexes are zero-based and follow the column list, so index 0 fills id and index 12
    // fills dirty; the 13 passed here is the placeholder count and must match it.
    val result = driver.execute(-683302442, """
        |INSERT OR REPLACE INTO ink_bin (
        |  id, owner, cell_x, cell_y, body, readable, base_revision_id, base_cursor, base_ids,
        |  pending_revision_id, pending_ids, pending_body, dirty
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 13) {
          bindString(0, id)
          bindString(1, owner)
          bindLong(2, cell_x)
          bindLong(3, cell_y)
          bindBytes(4, body)
          bindLong(5, readable)
          bindString(6, base_revision_id)
          bindLong(7, base_cursor)
          bindBytes(8, base_ids)
          bindString(9, pending_revision_id)
          bindBytes(10, pending_ids)
          bindBytes(11, pending_body)
          bindLong(12, dirty)
        }
    notifyQueries(-683302442) { emit -> emit("ink_bin") }
    return result
  }

  public fun clear(): QueryResult<Long> {
    val result = driver.execute(277995796, """DELETE FROM ink_bin""", 0)
    notifyQueries(277995796) { emit -> emit("ink_bin") }
    return result
  }
}
