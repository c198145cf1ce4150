/*
 * Public entry point that offers one query object per table. invoke builds the implementation, and
 * Schema creates or migrates the tables.
 */
package dev.staticvar.nearleaf.storage.database

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import dev.staticvar.nearleaf.storage.database.storage.NoteDatabaseImpl
import dev.staticvar.nearleaf.storage.database.storage.newInstance

public interface NoteDatabase : Transacter {
  public val conflictQueries: ConflictQueries

  public val noteQueries: NoteQueries

  public val syncStateQueries: SyncStateQueries

  public companion object {
    public val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = NoteDatabaseImpl.Schema

    /**
     * Lets callers write NoteDatabase(driver); all three query objects then share that driver.
     */
    public operator fun invoke(driver: SqlDriver): NoteDatabase = NoteDatabase::class.newInstance(driver)
  }
}
