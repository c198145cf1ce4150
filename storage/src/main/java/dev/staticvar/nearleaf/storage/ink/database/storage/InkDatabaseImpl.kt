/*
 * Builds the SQLDelight-backed InkDatabase. One driver is passed to the transaction base and to
 * both query objects, so their statements and transactions share it. The nested Schema creates the
 * ink_bin and ink_sync tables at version 1.
 */
package dev.staticvar.nearleaf.storage.ink.database.storage

import app.cash.sqldelight.TransacterImpl
import kotlin.reflect.KClass
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import dev.staticvar.nearleaf.storage.ink.database.InkBinQueries
import dev.staticvar.nearleaf.storage.ink.database.InkDatabase
import dev.staticvar.nearleaf.storage.ink.database.InkSyncQueries

internal class InkDatabaseImpl(
  driver: SqlDriver,
) : TransacterImpl(driver),
  InkDatabase {
  override val inkBinQueries: InkBinQueries = InkBinQueries(driver)

  override val inkSyncQueries: InkSyncQueries = InkSyncQueries(driver)

  object Schema : SqlSchema<QueryResult.Value<Unit>> {
    override val version: Long
      get() = 1

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // The CHECKs keep base_revision_id, base_cursor and base_ids all null or all set, and the
      // same for pending_revision_id, pending_ids and pending_body, so SQLite rejects a
      // half-written base or pending state. readable and dirty are 0/1 flags.
      driver.execute(
        null,
        """
          |CREATE TABLE ink_bin (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  owner TEXT NOT NULL,
          |  cell_x INTEGER NOT NULL,
          |  cell_y INTEGER NOT NULL,
          |  body BLOB NOT NULL,
          |  readable INTEGER NOT NULL CHECK (readable IN (0, 1)),
          |  base_revision_id TEXT,
          |  base_cursor INTEGER,
          |  base_ids BLOB,
          |  pending_revision_id TEXT,
          |  pending_ids BLOB,
          |  pending_body BLOB,
          |  dirty INTEGER NOT NULL CHECK (dirty IN (0, 1)),
          |  CHECK ((base_revision_id IS NULL) = (base_cursor IS NULL)),
          |  CHECK ((base_cursor IS NULL) = (base_ids IS NULL)),
          |  CHECK ((pending_revision_id IS NULL) = (pending_ids IS NULL)),
          |  CHECK ((pending_ids IS NULL) = (pending_body IS NULL))
          |)
        """.trimMargin(),
        0,
      )
      // ink_sync holds at most one row because id must be 1. generation_id, start_cursor and
      // clear_cursor are set or cleared together, as are the two restart ids. A row with
      // restart_if_cursor = 5 but null restart_revision_id fails its insert.
      driver.execute(
        null,
        """
          |CREATE TABLE ink_sync (
          |  id INTEGER NOT NULL PRIMARY KEY CHECK (id = 1),
          |  account TEXT,
          |  generation_id TEXT,
          |  start_cursor INTEGER,
          |  clear_cursor INTEGER,
          |  cursor INTEGER NOT NULL,
          |  restart_revision_id TEXT,
          |  restart_generation_id TEXT,
          |  restart_if_cursor INTEGER,
          |  CHECK ((generation_id IS NULL) = (start_cursor IS NULL)),
          |  CHECK ((start_cursor IS NULL) = (clear_cursor IS NULL)),
          |  CHECK ((restart_revision_id IS NULL) = (restart_generation_id IS NULL)),
          |  CHECK (restart_if_cursor IS NULL OR restart_revision_id IS NOT NULL)
          |)
        """.trimMargin(),
        0,
      )
      return QueryResult.Unit
    }

    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}

/**
 * Lets callers write InkDatabase::class.newInstance(driver) while the implementation class stays
 * internal.
 */
internal fun KClass<InkDatabase>.newInstance(driver: SqlDriver): InkDatabase = InkDatabaseImpl(driver)
