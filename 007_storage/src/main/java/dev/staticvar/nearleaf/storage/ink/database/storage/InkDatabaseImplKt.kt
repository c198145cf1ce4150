@file:JvmName("InkDatabaseImplKt")

package dev.staticvar.nearleaf.storage.ink.database.storage

import app.cash.sqldelight.db.SqlDriver

import dev.staticvar.nearleaf.storage.ink.database.InkDatabase

import kotlin.reflect.KClass

/**
 * Lets callers write InkDatabase::class.newInstance(driver) without naming the internal class.
 */
internal fun KClass<InkDatabase>.newInstance(driver: SqlDriver): InkDatabase = InkDatabaseImpl(driver)
