/*
 * Implements NoteDatabase by giving each table a query object over one shared driver, and defines
 * the schema at version 4. create builds all three tables in their latest shape at once. migrate
 * replays steps: moving past 1 adds sync_state, past 2 adds its account column, and past 3 adds
 * conflict. AfterVersion callbacks run between those steps.
 */
package dev.staticvar.nearleaf.storage.database.storage

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import dev.staticvar.nearleaf.storage.database.ConflictQueries
import dev.staticvar.nearleaf.storage.database.NoteDatabase
import dev.staticvar.nearleaf.storage.database.NoteQueries
import dev.staticvar.nearleaf.storage.database.SyncStateQueries
import kotlin.reflect.KClass

/**
 * Backs NoteDatabase.invoke.
 */
internal fun KClass<NoteDatabase>.newInstance(driver: SqlDriver): NoteDatabase = NoteDatabaseImpl(driver)

internal class NoteDatabaseImpl(
  driver: SqlDriver,
) : TransacterImpl(driver),
    NoteDatabase {
  public override val conflictQueries: ConflictQueries = ConflictQueries(driver)

  public override val noteQueries: NoteQueries = NoteQueries(driver)

  public override val syncStateQueries: SyncStateQueries = SyncStateQueries(driver)

  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    public override val version: Long
      get() = 4

    // A block runs when the range crosses its step. From 1 to 4, all three blocks run; from 3 to
    // 4, only the conflict table is made.
    private fun migrateInternal(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
    ): QueryResult.Value<Unit> {
      if (oldVersion <= 1 && newVersion > 1) {
        driver.execute(null, """
            |CREATE TABLE sync_state (
            |  id INTEGER NOT NULL PRIMARY KEY CHECK (id = 1),
            |  cursor INTEGER NOT NULL,
            |  base_revision_id TEXT,
            |  base_text TEXT,
            |  pending_revision_id TEXT,
            |  pending_text TEXT,
            |  CHECK ((base_revision_id IS NULL) = (base_text IS NULL)),
            |  CHECK ((pending_revision_id IS NULL) = (pending_text IS NULL))
            |)
            """.trimMargin(), 0)
      }
      // Adding the column after step 1's table yields the same sync_state that create builds
      // directly.
      if (oldVersion <= 2 && newVersion > 2) {
        driver.execute(null, """ALTER TABLE sync_state ADD COLUMN account TEXT""", 0)
      }
      if (oldVersion <= 3 && newVersion > 3) {
        driver.execute(null, """
            |CREATE TABLE conflict (
            |  id INTEGER NOT NULL PRIMARY KEY,
            |  start_offset INTEGER NOT NULL,
            |  end_offset INTEGER NOT NULL,
            |  CHECK (0 <= start_offset AND start_offset < end_offset)
            |)
            """.trimMargin(), 0)
      }
      return QueryResult.Unit
    }

    // Builds the final shapes in one step, so these tables must match what running every
    // migrateInternal block produces.
    public override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      driver.execute(null, """
          |CREATE TABLE conflict (
          |  id INTEGER NOT NULL PRIMARY KEY,
          |  start_offset INTEGER NOT NULL,
          |  end_offset INTEGER NOT NULL,
          |  CHECK (0 <= start_offset AND start_offset < end_offset)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE note (
          |  id INTEGER NOT NULL PRIMARY KEY CHECK (id = 1),
          |  text TEXT NOT NULL,
          |  updated_at INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE sync_state (
          |  id INTEGER NOT NULL PRIMARY KEY CHECK (id = 1),
          |  cursor INTEGER NOT NULL,
          |  base_revision_id TEXT,
          |  base_text TEXT,
          |  pending_revision_id TEXT,
          |  pending_text TEXT,
          |  account TEXT,
          |  CHECK ((base_revision_id IS NULL) = (base_text IS NULL)),
          |  CHECK ((pending_revision_id IS NULL) = (pending_text IS NULL))
          |)
          """.trimMargin(), 0)
      return QueryResult.Unit
    }

    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> {
      // lastVersion is the version the tables have reached so far. For example, take old 1, new 4
      // and callbacks at 2 and 5: only 2 passes the filter. migrateInternal(1, 3) then adds
      // sync_state and account, the callback sees version 3 tables, and lastVersion becomes 3.
      var lastVersion = oldVersion

      // Migrate up to each callback's version in order, running the callback after that step
      callbacks.filter { it.afterVersion in oldVersion until newVersion }
      .sortedBy { it.afterVersion }
      .forEach { callback ->
        migrateInternal(driver, oldVersion = lastVersion, newVersion = callback.afterVersion + 1)
        callback.block(driver)
        lastVersion = callback.afterVersion + 1
      }

      // Runs the steps left after the last callback, or all of them when no callback falls in
      // range; in the example above, this is 3 to 4, which adds conflict.
      if (lastVersion < newVersion) {
        migrateInternal(driver, lastVersion, newVersion)
      }
      return QueryResult.Unit
    }
  }
}
