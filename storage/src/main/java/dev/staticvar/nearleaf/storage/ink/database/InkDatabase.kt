/*
 * Declares the database handle that exposes the ink_bin and ink_sync query objects and shares
 * Transacter transactions; invoking the companion with a SqlDriver builds the instance through
 * newInstance, and Schema returns InkDatabaseImpl's schema.
 */
package dev.staticvar.nearleaf.storage.ink.database

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import dev.staticvar.nearleaf.storage.ink.database.storage.InkDatabaseImpl
import dev.staticvar.nearleaf.storage.ink.database.storage.newInstance

public interface InkDatabase : Transacter {
  public val inkBinQueries: InkBinQueries

  public val inkSyncQueries: InkSyncQueries

  public companion object {
    public operator fun invoke(driver: SqlDriver): InkDatabase =
        InkDatabase::class.newInstance(driver)

    public val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = InkDatabaseImpl.Schema
  }
}
